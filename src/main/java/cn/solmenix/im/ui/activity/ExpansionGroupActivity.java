/*
 * Checkout screen for paying for a group upgrade. It loads the available payment methods for the
 * given type, then pays with whichever one the user checked. Paying is a two-step server exchange:
 * first an order is created for the group and type, then that order number is paid with the chosen
 * method. Wallet payment first asks for a password through a dialog. The Alipay route runs the SDK
 * on a worker thread and reports back through a main-thread handler, and the WeChat route parses a
 * pay model from the server and hands it to the WeChat manager.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.ExpansionGroupPayType;
import cn.solmenix.im.model.PayResult;
import cn.solmenix.im.model.WXPayModel;
import cn.solmenix.im.ui.adapter.ExpansionGroupPayTypeAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ExpansionGroupActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Message code telling the handler that msg.obj holds a payV2 result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created up front and handed to the load request; the success callback reads its getters, and
     * toPay walks its method list.
     */
    private ExpansionGroupPayType.ResultBean expansionGroupPayType = new ExpansionGroupPayType.ResultBean();
    private TextView tv_title_pay;
    private TextView tv_content;
    private TextView tv_to_pay;
    private RecyclerView rv_pay_to_expansion;
    private String groupId;
    private PayDialog payDialog;
    private String type;


    /**
     * Created on the main thread, so results posted from the payment thread are handled here on
     * the UI thread, where toasts and dialogs can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("付款成功");
                        dismissLoadingDialog();
                    } else {
                        ToastUtils.showToast("付款失败" + ":" + payResult.getMemo());
                        dismissLoadingDialog();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("收银支付");
        getTitleBar().getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Without an intent or a target id there is nothing to pay for, so the screen closes
        // before any layout is set.
        if (intent == null) {
            finish();
            return;
        }
        groupId = intent.getStringExtra("target_id");
        type = intent.getStringExtra("type");
        if (groupId == null) {
            finish();
            return;
        }
        // The dialog must exist before initView, which attaches the password listener to it.
        payDialog = new PayDialog(this);
        setContentView(R.layout.profile_activity_expansion_group);
        initView();
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {

        tv_title_pay = findViewById(R.id.tv_title_pay);
        tv_content = findViewById(R.id.tv_content);
        tv_to_pay = findViewById(R.id.tv_to_pay);
        rv_pay_to_expansion = findViewById(R.id.rv_pay_to_expansion);
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String password) {
                // A completed password closes the dialog and starts the order flow with pay type
                // 0, the only type whose calls carry a password.
                payDialog.dismiss();
                payConfirm(0, password);

            }
        });
        tv_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });


        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", type);
        // Requests the pay methods for this type; on success the callback reads the titles and the
        // method list from the object passed alongside.
        OkHttp3Utils.doPostJsonT(this, "/group/getPayMethod", hashMap, new OkHttp3Utils.Cb() {


            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                tv_title_pay.setText(expansionGroupPayType.getContent());
                tv_content.setText(expansionGroupPayType.getContent1());
                ExpansionGroupPayTypeAdapter adapter = new ExpansionGroupPayTypeAdapter(expansionGroupPayType.getPayMethodDTOS(), ExpansionGroupActivity.this);
                rv_pay_to_expansion.setLayoutManager(new LinearLayoutManager(ExpansionGroupActivity.this));
                rv_pay_to_expansion.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, expansionGroupPayType);
    }

    /**
     * 支付
     */
    private void toPay() {
        // Only the first checked method is used. Type 0 waits for a password, and any other type
        // creates the order at once with an empty password. If no method is checked, nothing
        // happens.
        for (int i = 0; i < expansionGroupPayType.getPayMethodDTOS().size(); i++) {
            ExpansionGroupPayType.ResultBean.PayMethodDTOSBean payMethodDTOSBean = expansionGroupPayType.getPayMethodDTOS().get(i);
            if (payMethodDTOSBean.isChecked()) {
                if (payMethodDTOSBean.getPayType() == 0) {
                    payDialog.show();
                } else {
                    payConfirm(payMethodDTOSBean.getPayType(), "");
                }
                break;
            }
        }
    }

    /**
     * Creates the order for the group and type. The pay type and password are not part of this
     * request; they are carried into PayToExpansion along with the returned order number.
     */
    private void payConfirm(Integer payType, String s) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("groupId", groupId);
        hashMap.put("type", type);
        OkHttp3Utils.doPostString(this, "/group/createGroupOrder", hashMap, new OkHttp3Utils.CF() {

            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                String result = response.getResult();
                PayToExpansion(result, payType, s);
            }
        });
    }

    private void PayToExpansion(String orderNum, Integer payType, String payPass) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderNum", orderNum);
        // The password is sent only when non-empty, so the empty string from non-wallet routes is
        // left out. The pay type travels as text, for example 2 becomes "2".
        if (!"".equals(payPass) && payPass != null) {
            hashMap.put("payPass", payPass);
        }
        hashMap.put("payType", payType + "");
        OkHttp3Utils.doPostString(this, "/group/payGroupOrder", hashMap, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // The response is handled by pay type. Type 0 finishes the screen, type 2 treats
                // the result string as an Alipay order string, and type 3 parses it as JSON into a
                // WeChat pay model. Other types do nothing further.
                if (payType == 0) {
                    showToast("支付成功");
                    dismissLoadingDialog();
                    finish();
                } else if (payType == 2) {
                    // payV2 blocks until the user leaves the Alipay flow, so it runs on its own
                    // thread and posts the result map to mHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ExpansionGroupActivity.this);
                            Map<String, String> result = alipay.payV2(response.getResult(), true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (payType == 3) {
                    WXPayModel wxPayModel = new Gson().fromJson(response.getResult(), WXPayModel.class);
                    if (isWeChatInstalled()) {
                        //调起微信支付
                        wxPay(wxPayModel);
                    } else {
                        ToastUtils.showToast("微信未安装");
                    }
                    // The loading dialog is dismissed whether or not WeChat could be started.
                    dismissLoadingDialog();
                }
            }
        });

    }

    private void wxPay(WXPayModel dto) {
        WXManager.getInstance().wxPay(dto);
    }

    /**
     * Asks the package manager for the package's info; a NameNotFoundException means the app is
     * not installed.
     */
    private boolean isWeChatInstalled() {
        PackageManager pm = getPackageManager();

        // 通过该包名获取该apk的信息
        try {
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {// 没找到该apk
            return false;
        }
        return true;
    }

    private Thread getThread(String s) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(ExpansionGroupActivity.this);
            Map<String, String> result = alipay.payV2(s, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        return payThread;
    }
}
