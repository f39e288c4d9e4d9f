/*
 * Shows one bill record that arrives as JSON under the "info" extra. onCreate parses it with Gson
 * into billInfo, initView binds the layout's views, and initData writes the record's title, signed
 * amount, time, order number and balance into them. initView has to run before initData, because
 * initData writes through the view fields that initView sets.
 */
package cn.solmenix.im.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BillInfo;

import com.google.gson.Gson;

/**
 * 账单详情
 */
public class BillInfoActivity extends TitleBaseActivity {
    /**
     * Parsed from the intent in onCreate and read only by initData.
     */
    private BillInfo    billInfo;
    private ImageView   icon;
    private TextView    name;
    private TextView    money;
    private TextView    addTime;
    private TextView    desc;
    private TextView    osn;
    private LinearLayout    li_bill_info_osn;
    private TextView    tv_bill_info_yue; //余额

    private Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账单详情");
        setContentView(R.layout.activity_bill_info);
        String stringExtra = getIntent().getStringExtra("info");
        billInfo = gson.fromJson(stringExtra,BillInfo.class);
        initView();
        initData();
    }

    private void initData() {
        name.setText(billInfo.getTitle());
        String str = "";
        // A null money state leaves the amount unsigned and its text colour unchanged. State 1
        // prefixes "+" in red, state 2 prefixes "-" in black, and any other value stays unsigned
        // in black. Example: state 2 with money 15 shows "-15".
        if (billInfo.getMoneyState() != null) {
            if (billInfo.getMoneyState() == 1) {//正
                str = str + "+";
                money.setTextColor(Color.parseColor("#ff0000"));
            } else if (billInfo.getMoneyState() == 2) {//负
                str = str + "-";
                money.setTextColor(Color.parseColor("#000000"));
            }else { //不动
                money.setTextColor(Color.parseColor("#000000"));
            }
        }
        str = str +billInfo.getMoney();
        money.setText(str);
        addTime.setText(billInfo.getCreateTime());

        // The order number is the text after the first "订单号:" marker, so a remark "充值订单号:A1" shows
        // "A1". Without the marker the whole order-number row is hidden.
        if (billInfo.getRemark().contains("订单号:")){
            osn.setText(billInfo.getRemark().split("订单号:", -1)[1]+"");
        }else {
            li_bill_info_osn.setVisibility(View.GONE);
        }
        // String concatenation turns the snapshot value into text whatever its type.
        tv_bill_info_yue.setText(billInfo.getSnapshot()+"");

    }


    private void initView() {
        icon = (ImageView) findViewById(R.id.iv_bill_info_icon);
        name = (TextView) findViewById(R.id.tv_bill_info_name);
        money  = (TextView) findViewById(R.id.tv_bill_info_money);
        addTime = (TextView) findViewById(R.id.tv_bill_info_add_time);
        desc = (TextView) findViewById(R.id.tv_bill_info_desc);
        osn = (TextView) findViewById(R.id.tv_bill_info_osn);
        tv_bill_info_yue = (TextView) findViewById(R.id.tv_bill_info_yue);
        li_bill_info_osn = (LinearLayout) findViewById(R.id.li_bill_info_osn);
    }
}
