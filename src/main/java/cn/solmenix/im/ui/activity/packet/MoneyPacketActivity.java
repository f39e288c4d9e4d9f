/*
 * Shows a wallet screen with a balance figure and tappable rows, each of which opens another
 * activity. initView makes this activity the one click listener for every row, and onClick routes
 * by view id to receiving money, scanning, recharge, the transfer list, withdrawal, bank cards,
 * phone top-up or the bill detail. The balance is fetched again on every onResume, so it refreshes
 * whenever the user comes back from one of those screens.
 */
package cn.solmenix.im.ui.activity.packet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.ui.activity.BankListActivity;
import cn.solmenix.im.ui.activity.BillDetailNewActivity;
import cn.solmenix.im.ui.activity.PayQRCodeActivity;
import cn.solmenix.im.ui.activity.RechargePhoneActivity;
import cn.solmenix.im.ui.activity.ScanActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class MoneyPacketActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * 我的钱包
     */
    private TextView tv_money;
    /**
     * 收款
     */
    private LinearLayout ll_getsend;
    /**
     * 扫一扫
     */
    private LinearLayout ll_san;
    /**
     * 页面跳转
     */
    private LinearLayout lin1;
    /**
     * lin2 to lin5 are the transfer, withdrawal, bank card and phone top-up rows, going by their
     * cases in onClick.
     */
    private LinearLayout lin2;
    private LinearLayout lin3;
    private LinearLayout lin4;
    private LinearLayout lin5;
    /**
     * Tapping this text opens the bill detail screen, the same way the rows open theirs.
     */
    private TextView tv_bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_packet);
        // initView must run after setContentView, because findViewById only finds views in the
        // layout that has already been inflated.
        initView();
    }

    private void initView() {
        getTitleBar().setTitle("我的钱包");
        ll_getsend = findViewById(R.id.ll_getsend);
        // Every row shares this activity as its listener, so a new row needs both a
        // setOnClickListener call here and a matching case in onClick.
        ll_getsend.setOnClickListener(MoneyPacketActivity.this);
        ll_san = findViewById(R.id.ll_san);
        ll_san.setOnClickListener(MoneyPacketActivity.this);
        tv_money = findViewById(R.id.tv_money);
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin1.setOnClickListener(MoneyPacketActivity.this);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        lin2.setOnClickListener(MoneyPacketActivity.this);
        lin3 = (LinearLayout) findViewById(R.id.lin3);
        lin3.setOnClickListener(MoneyPacketActivity.this);
        lin4 = (LinearLayout) findViewById(R.id.lin4);
        lin4.setOnClickListener(MoneyPacketActivity.this);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        tv_bill.setOnClickListener(MoneyPacketActivity.this);
        lin5 = (LinearLayout) findViewById(R.id.lin5);
        lin5.setOnClickListener(MoneyPacketActivity.this);
    }

    @Override
    public void onClick(View v) {
        // A view id with no case here passes through the switch and does nothing.
        switch (v.getId()) {
            //收款
            case R.id.ll_getsend:
                startActivity(new Intent(MoneyPacketActivity.this, PayQRCodeActivity.class));
                break;
            //扫一扫
            case R.id.ll_san:
                startActivity(new Intent(MoneyPacketActivity.this, ScanActivity.class));
                break;
            //充值
            case R.id.lin1:
                startActivity(new Intent(MoneyPacketActivity.this, RechargeActivity.class));
            break;
            //转账
            case R.id.lin2:
                startActivity(new Intent(MoneyPacketActivity.this, TranListActivity.class));
                break;
            //提现
            case R.id.lin3:
                startActivity(new Intent(MoneyPacketActivity.this, WithdrawalActivity.class));
                break;
                //银行卡
            case R.id.lin4:
                startActivity(new Intent(MoneyPacketActivity.this, BankListActivity.class));
                break;
                //话费
            case R.id.lin5:
                startActivity(new Intent(MoneyPacketActivity.this, RechargePhoneActivity.class));

                break;
            case R.id.tv_bill:
                startActivity(new Intent(MoneyPacketActivity.this, BillDetailNewActivity.class));
                break;

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Running the request here rather than in onCreate reloads the balance each time the
        // screen comes back to the foreground, for example after a recharge or a withdrawal.
        initTask();
    }

    /**
     * 查询余额
     */
    public void initTask() {
        // Each call makes a fresh DmkUserM and passes it to doGet as the last argument; onSuccess
        // reads the money from that same object, not from response, so the value shown is whatever
        // doGet stored in it.
        final DmkUserM dmkUserM = new DmkUserM();
        // The current user's id from IMManager is added directly to the query string.
        OkHttp3Utils.doGet(this, "/user/balance?id=" + IMManager.getInstance().getCurrentId(), new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                tv_money.setText(dmkUserM.getMoney());
            }

            @Override
            public void onFail(Call call, final Exception e) {
                Log.d("searchMoney", "系统错误" + e.getMessage());
                // The toast is wrapped in ThreadUtils.runOnUiThread, while the log line before it
                // runs on the callback's own thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("系统错误" + e.getMessage());
                    }
                });
            }
        }, dmkUserM);
    }
}
