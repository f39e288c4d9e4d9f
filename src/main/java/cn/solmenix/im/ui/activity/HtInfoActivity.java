/*
 * Shows one record's details, taking the record as JSON from the info extra: title, signed amount,
 * time, service fee, order number, type name and balance. onCreate decodes the extra before
 * initView and initData run, because initData needs both the views and billInfo.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DmkGreenIntegral;

import com.google.gson.Gson;

public class HtInfoActivity extends TitleBaseActivity {

    private ImageView icon;
    private TextView name;
    private TextView money;
    private TextView addTime;
    private TextView desc;
    private LinearLayout li_bill_info_desc;
    private TextView osn;
    private TextView tv_bil_type;
    private LinearLayout ll_bill_type;
    private TextView tv_bill_info_yue;
    private DmkGreenIntegral.ResultBean.ListBean billInfo;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("账单详情");
        setContentView(R.layout.activity_bill_info);
        Intent intent = getIntent();
        String info = intent.getStringExtra("info");
        // Decoded with this class's own Gson into the same list-item type that the detail list
        // serialized.
        billInfo = gson.fromJson(info, DmkGreenIntegral.ResultBean.ListBean.class);
        initView();
        initData();

    }

    private void initData() {
        name.setText(billInfo.getTitle());
        String billMoney = "";
        // Operation 1 adds a plus sign in red, operation 2 a minus sign in black, and any other
        // value no sign in black; the amount follows, so operation 2 with money 15 shows -15.
        if (billInfo.getOperation().equals(1)){
            //收入
            billMoney += "" + "+";
            money.setTextColor(Color.parseColor("#ff0000"));
        } else if(billInfo.getOperation().equals(2)) {
            //支出
            billMoney += "" + "-";
            money.setTextColor(Color.parseColor("#000000"));
        } else {
            money.setTextColor(Color.parseColor("#000000"));
        }
        billMoney += billInfo.getMoney();
        money.setText(billMoney);

        addTime.setText(billInfo.getCreateTime());
        // The whole fee is compared, fraction included. A fee of 2.5 or 0.5 is non-zero, so the
        // row is shown with its value.
        if (billInfo.getServiceFee().doubleValue() != 0d){
            li_bill_info_desc.setVisibility(View.VISIBLE);
            desc.setText("" + billInfo.getServiceFee());
        }
        // String.valueOf is used so the order number is set as text whatever its type.
        osn.setText(String.valueOf(billInfo.getOrderNum()));
        // The type row is always made visible and filled with the record's type name.
        ll_bill_type.setVisibility(View.VISIBLE);
        tv_bil_type.setText(billInfo.getTypeName());
        // The balance is shown as it was recorded with the entry.
        tv_bill_info_yue.setText("" + billInfo.getBalance());

    }

    private void initView(){
        icon = (ImageView) findViewById(R.id.iv_bill_info_icon);
        name = (TextView) findViewById(R.id.tv_bill_info_name);
        money = (TextView) findViewById(R.id.tv_bill_info_money);
        addTime = (TextView) findViewById(R.id.tv_bill_info_add_time);
        desc = (TextView) findViewById(R.id.tv_bill_info_desc);
        li_bill_info_desc = (LinearLayout) findViewById(R.id.li_bill_info_desc);
        osn = (TextView) findViewById(R.id.tv_bill_info_osn);
        tv_bil_type = (TextView) findViewById(R.id.tv_bil_type);
        ll_bill_type = (LinearLayout) findViewById(R.id.ll_bill_type);
        tv_bill_info_yue = (TextView) findViewById(R.id.tv_bill_info_yue);

    }
}
