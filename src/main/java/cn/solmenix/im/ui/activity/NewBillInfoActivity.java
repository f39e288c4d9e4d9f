/*
 * Shows one bill entry, received as JSON in the "info" extra and decoded with Gson. initView must
 * run before initData, which fills in the title, the signed and coloured amount, a balance worked
 * out from the snapshot and the amount, the creation time, and the order number cut out of the
 * remark.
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
import cn.solmenix.im.model.BillDetailModel;

import com.google.gson.Gson;

import java.math.BigDecimal;

/**
 * 账单详情
 */
public class NewBillInfoActivity extends TitleBaseActivity {

    private ImageView icon;
    private TextView name;
    private TextView money;
    private TextView addTime;
    private TextView desc;
    private TextView osn;
    private TextView tv_bill_info_yue;
    private LinearLayout li_bill_info_osn;

    /**
     * The single entry decoded from the intent; every value shown in initData comes from it.
     */
    private BillDetailModel.ResultBean.BalanceListBean.MdetailedsBean billInfo;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("账单详情");
        this.setContentView(R.layout.activity_bill_info);

        Intent intent = getIntent();
        String info = intent.getStringExtra("info");
        // The whole entry arrives as one JSON string and is decoded into the bean class.
        billInfo = gson.fromJson(info, BillDetailModel.ResultBean.BalanceListBean.MdetailedsBean.class);
        initView();
        initData();
    }

    private void initData() {
        name.setText(billInfo.getTitle());

        String moneyprefix = "";
        // State 1 gets a "+" prefix in red, and the balance is the snapshot plus the amount.
        // BigDecimal keeps the decimal digits exact, so a snapshot of 10.5 plus 2.5 shows 13.0.
        if (billInfo.getMoneyState() == 1) {
            moneyprefix += "+";
            money.setTextColor(Color.parseColor("#ff0000"));
            tv_bill_info_yue.setText("" + (BigDecimal.valueOf(billInfo.getSnapshot()).add(BigDecimal.valueOf(billInfo.getMoney()))));
        } else if (billInfo.getMoneyState() == 2) {
            moneyprefix += "-";
            money.setTextColor(Color.parseColor("#000000"));
            tv_bill_info_yue.setText("" + (BigDecimal.valueOf(billInfo.getSnapshot()).subtract(BigDecimal.valueOf(billInfo.getMoney()))));
        } else {
            money.setTextColor(Color.parseColor("#000000"));
            tv_bill_info_yue.setText("" + billInfo.getSnapshot());
        }
        // The sign goes in front of the raw amount, giving for example "-2.5".
        moneyprefix += "" + billInfo.getMoney();
        money.setText(moneyprefix);


        addTime.setText(billInfo.getCreateTime());
        // The order number is the text between the first "订单号:" and the next one, if any. The -1
        // limit keeps trailing empty parts, so a remark that ends with the marker shows an empty
        // number. Without the marker, the order-number row is hidden.
        if (billInfo.getRemark().contains("订单号:")) {
            osn.setText("" + billInfo.getRemark().split("订单号:", -1)[1]);
        } else {
            li_bill_info_osn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        icon = (ImageView) findViewById(R.id.iv_bill_info_icon);
        name = (TextView) findViewById(R.id.tv_bill_info_name);
        money = (TextView) findViewById(R.id.tv_bill_info_money);
        addTime = (TextView) findViewById(R.id.tv_bill_info_add_time);
        desc = (TextView) findViewById(R.id.tv_bill_info_desc);
        osn = (TextView) findViewById(R.id.tv_bill_info_osn);
        tv_bill_info_yue = (TextView) findViewById(R.id.tv_bill_info_yue);
        li_bill_info_osn = (LinearLayout) findViewById(R.id.li_bill_info_osn);
    }
}
