/*
 * Shows the details of one bill entry. onCreate sets the title and layout and parses the JSON
 * string passed in the "info" intent extra into a list bean. initView then looks up the widgets,
 * and initData fills them from that bean. initView has to run before initData, because initData
 * writes to the widgets that initView assigns.
 */
package cn.solmenix.im.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DmkGreenIntegral;

import com.google.gson.Gson;

public class WindChimeInfoActivity extends TitleBaseActivity {

    /**
     * The bill entry parsed from the intent in onCreate; every value initData shows is read from
     * it.
     */
    private DmkGreenIntegral.ResultBean.ListBean billInfo;

    private ImageView icon;
    private TextView name;
    private TextView money;
    private TextView addTime;
    private TextView desc;
    private TextView osn;
    private Gson gson = new Gson();
    private TextView tv_bil_type;
    private LinearLayout ll_bill_type;
    private TextView tv_bill_info_yue;

    private LinearLayout li_bill_info_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("账单详情");
        setContentView(R.layout.activity_bill_info);
        String info = getIntent().getStringExtra("info");
        // The caller must put the entry as JSON under the "info" extra; a missing extra gives Gson
        // no text to parse, and initData has no bean to read.
        billInfo = gson.fromJson(info, DmkGreenIntegral.ResultBean.ListBean.class);
        initView();
        initData();
    }

    private void initData() {
        name.setText(billInfo.getTitle());
        // An empty creation time takes the sign and colour from mstate; otherwise they come from
        // operation. In both branches 1 gives a "+" prefix in red, 2 gives "-" in black, and any
        // other value gives no sign in black, so money 10 with state 1 shows "+10" in red.
        if (billInfo.getCreateTime().isEmpty()) {
            String toStr = "";
            if (billInfo.getMstate().equals(1)) {
                toStr += "+";
                money.setTextColor(Color.parseColor("#ff0000"));
            } else if (billInfo.getMstate().equals(2)) {
                toStr += "-";
                money.setTextColor(Color.parseColor("#000000"));
            } else {
                money.setTextColor(Color.parseColor("#000000"));
            }
            addTime.setText(billInfo.getCreateTime());
            String moneyText = toStr + billInfo.getMoney();
            money.setText(moneyText);
        }else {
            String toStr = "";
                if (billInfo.getOperation().equals(1)) {
                    toStr += "+";
                    money.setTextColor(Color.parseColor("#ff0000"));
                } else if (billInfo.getOperation().equals(2)) {
                    toStr += "-";
                    money.setTextColor(Color.parseColor("#000000"));
                } else {
                    money.setTextColor(Color.parseColor("#000000"));
                }
            addTime.setText(billInfo.getCreateTime());
            money.setText(toStr+billInfo.getMoney());
        }
        // The fee row stays hidden unless the fee is non-null and its intValue() is non-zero;
        // intValue() truncates, so only a fee whose integer part is non-zero shows the row.
        if (billInfo.getServiceFee() != null && billInfo.getServiceFee().intValue() != 0) {
            li_bill_info_desc.setVisibility(View.VISIBLE);
            desc.setText(billInfo.getServiceFee() + "");
        }
        osn.setText(String.valueOf(billInfo.getOrderNum()));
        // Unlike the fee row, the type row is always made visible.
        ll_bill_type.setVisibility(View.VISIBLE);
        tv_bil_type.setText(billInfo.getTypeName());
        tv_bill_info_yue.setText(billInfo.getBalance()+"");
    }

    private void initView() {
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
