/*
 * Shows the account balance, with buttons to recharge or withdraw and a back control that finishes
 * the activity. The balance is requested on each onResume, so it refreshes after returning from
 * RechargeMoneyActivity or WithdrawalActivity. initTask passes a new DmkUserM to
 * OkHttp3Utils.doGet and, on success, shows the money stored in that same object.
 */
package cn.solmenix.im.ui.activity.packet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class RechargeActivity extends BaseActivity {

    /**
     * Kept so the anonymous click listeners can build Intents with the activity as their context.
     */
    private Context that = this;
    private TextView btn_left, tv_money;
    private Button putMoney, getMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_money = (TextView) findViewById(R.id.tv_money);
        putMoney = (Button) findViewById(R.id.putmoneybutton);
        getMoney = (Button) findViewById(R.id.getmoneybutton);
        putMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(that, RechargeMoneyActivity.class);
                startActivity(intent);
            }
        });
        getMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(that, WithdrawalActivity.class);
                startActivity(intent);
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting the balance here rather than in onCreate refreshes it every time the screen
        // is shown again.
        initTask();
    }

    /**
     * 查询余额
     */
    public void initTask() {
        final DmkUserM dmkUserM = new DmkUserM();
        OkHttp3Utils.doGet(this, "/user/balance?id=" + IMManager.getInstance().getCurrentId(), new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The money comes from the dmkUserM passed as doGet's last argument, not from
                // response.
                tv_money.setText(dmkUserM.getMoney());
            }

            @Override
            public void onFail(Call call, Exception e) {
                // On failure the same message, built from the exception, is both shown as a toast
                // and logged.
                ToastUtils.showToast("系统错误" + e.getMessage());
                Log.d("searchMoney", "系统错误" + e.getMessage());
            }
        }, dmkUserM);
    }
}
