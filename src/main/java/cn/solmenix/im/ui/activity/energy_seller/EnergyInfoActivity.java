/*
 * Shows the details of one energy bill entry, parsed with Gson from the JSON string in the "info"
 * extra. initData fills the views: a "+" in red for money state 1, "-" in black for state 2, and
 * no sign otherwise. When a create time is present, the balance after the entry is also worked out
 * from the snapshot. formatDouble prints amounts without trailing zeros.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.EnergyDetailBean;
import cn.solmenix.im.ui.activity.TitleBaseActivity;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class EnergyInfoActivity extends TitleBaseActivity {

    private ImageView icon;
    private TextView name, osn;
    private TextView money, addTime, desc, tv_bill_info_yue;
    private LinearLayout li_bill_info_desc;
    private TextView tv_bil_type;
    private LinearLayout ll_bill_type;
    private Gson gson = new Gson();
    private EnergyDetailBean.ResultBean.BalanceListBean.MdetailedsBean billInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("账单详情");
        setContentView(R.layout.activity_bill_info);

        // The bill arrives as JSON, so the sender must serialize the same MdetailedsBean type for
        // the fields to map.
        String info = getIntent().getStringExtra("info");

        billInfo = gson.fromJson(info, EnergyDetailBean.ResultBean.BalanceListBean.MdetailedsBean.class);

        initView();
        initData();
    }

    private void initData() {
        name.setText(billInfo.getTitle());
        double snapshot = billInfo.getSnapshot();
        double money = billInfo.getMoney();
        // BigDecimal.valueOf goes through the double's canonical string, so 0.1 stays exactly 0.1
        // in the sums below.
        BigDecimal moneyTotal = BigDecimal.valueOf(snapshot);
        BigDecimal moneyDai = BigDecimal.valueOf(money);


        // With an empty create time, only the signed amount is shown and the balance view is left
        // untouched.
        if (billInfo.getCreateTime().isEmpty()) {
            String moneyS = "";
            if (billInfo.getMoneyState().equals(1)) {
                moneyS = moneyS + "+";
                EnergyInfoActivity.this.money.setTextColor(Color.parseColor("#ff0000"));
            } else if (billInfo.getMoneyState().equals(2)) {
                moneyS = moneyS + "-";
                EnergyInfoActivity.this.money.setTextColor(Color.parseColor("#000000"));
            } else {
                EnergyInfoActivity.this.money.setTextColor(Color.parseColor("#000000"));
            }
            addTime.setText(billInfo.getCreateTime());
            moneyS = moneyS + formatDouble(billInfo.getMoney() + "");
            EnergyInfoActivity.this.money.setText(moneyS);
        } else {
            String moneyS = "";
            if (billInfo.getMoneyState().equals(1)) {
                moneyS = moneyS + "+";
                EnergyInfoActivity.this.money.setTextColor(Color.parseColor("#ff0000"));
                // The balance is the snapshot plus the amount for incoming entries, for example
                // 100 + 12.5 gives "112.5".
                tv_bill_info_yue.setText(formatDouble(moneyTotal.add(moneyDai) + ""));
            } else if (billInfo.getMoneyState().equals(2)) {
                moneyS = moneyS + "-";
                EnergyInfoActivity.this.money.setTextColor(Color.parseColor("#000000"));
                // For outgoing entries it is the snapshot minus the amount, for example 100 - 30
                // gives "70". Any other state leaves the balance unset.
                tv_bill_info_yue.setText(formatDouble(moneyTotal.subtract(moneyDai) + ""));
            } else {
                EnergyInfoActivity.this.money.setTextColor(Color.parseColor("#000000"));
            }
            addTime.setText(billInfo.getCreateTime());
            EnergyInfoActivity.this.money.setText(moneyS + formatDouble(billInfo.getMoney() + ""));
        }

        ll_bill_type.setVisibility(View.VISIBLE);
        tv_bil_type.setText(billInfo.getType());

    }

    /**
     * The input must parse as a BigDecimal. Whole values drop their fraction, so "3.0" becomes
     * "3".
     */
    public static String formatDouble(String s) {
        BigDecimal bg = new BigDecimal(s);
        //小数部分为0时只返回整数部分，否则保留所有有效小数位
        if ((bg.remainder(BigDecimal.ONE)).compareTo(BigDecimal.ZERO) == 0)
            return bg.toBigInteger().toString();
        else {
            String bgs = bg.toPlainString();
            int pointIndex = bgs.indexOf(".");
            bgs = bgs.substring(pointIndex + 1);
            // The pattern is anchored at the end, so it strips all trailing zeros. For example,
            // from "12.50" the fraction "50" becomes "5".
            bgs = bgs.replaceAll("0+?$", ""); //去掉后面无用的零
            int dapter = bgs.length();
            // One "#" is added per significant fraction digit, so for "12.50" the pattern is "0.#"
            // and the output is "12.5". Because the pattern keeps every digit, DecimalFormat never
            // has to round.
            StringBuilder pattern = new StringBuilder("0");
            if (dapter > 0) {
                pattern.append(".");
                for (int i = 0; i < dapter; i++) {
                    pattern.append("#");
                }
            }
            DecimalFormat df = new DecimalFormat(pattern.toString());
            return df.format(bg);
        }
    }


    private void initView() {
        icon = findViewById(R.id.iv_bill_info_icon);
        name = findViewById(R.id.tv_bill_info_name);
        money = findViewById(R.id.tv_bill_info_money);
        addTime = findViewById(R.id.tv_bill_info_add_time);
        desc = findViewById(R.id.tv_bill_info_desc);
        li_bill_info_desc = findViewById(R.id.li_bill_info_desc);
        osn = findViewById(R.id.tv_bill_info_osn);
        tv_bil_type = findViewById(R.id.tv_bil_type);
        ll_bill_type = findViewById(R.id.ll_bill_type);
        tv_bill_info_yue = findViewById(R.id.tv_bill_info_yue);
    }
}
