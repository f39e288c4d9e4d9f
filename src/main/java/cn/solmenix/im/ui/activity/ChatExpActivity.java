/*
 * Checkout screen that loads the payment methods for the "type" extra and pays for a friendship
 * order with the method the user has checked. getPayMethod fills expansionGroupPayType, which
 * supplies the titles and the adapter's method list. The pay button runs toPay. For pay type 0 it
 * first collects a password through PayDialog; otherwise it goes straight to payConfirm.
 * payConfirm creates an order, and PayToExpansion pays it: type 0 ends on the server reply, type 2
 * runs Alipay on a worker thread and reports through mHandler, and type 3 launches WeChat Pay
 * through WXManager.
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

public class ChatExpActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Tag on the Alipay result messages; mHandler reacts only to this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private RecyclerView rv_pay_to_expansion;
    private TextView tv_title_pay, tv_content, tv_to_pay;
    private PayDialog payDialog;
    /**
     * Filled by the getPayMethod request. The adapter receives this object's method list, so the
     * checked flags that toPay reads are the ones shown on screen.
     */
    private ExpansionGroupPayType.ResultBean expansionGroupPayType = new ExpansionGroupPayType.ResultBean();

    private String groupId, type;

    @Override protected void onCreate(Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        getTitleBar()
                .setTitle("收银支付");
        getTitleBar().getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing intent finishes the screen before any layout or request is set up.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        type = intent.getStringExtra("type");
        payDialog = new PayDialog(this);
        setContentView(R.layout.profile_activity_expansion_group);
        initView();
    }
    private void initView() {


        tv_title_pay = findViewById(R.id.tv_title_pay);
        tv_content = findViewById(R.id.tv_content);
        tv_to_pay = findViewById(R.id.tv_to_pay);
        rv_pay_to_expansion = findViewById(R.id.rv_pay_to_expansion);
        // When the password entry completes, the dialog is dismissed and the order is paid with
        // pay type 0 and the entered password.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                payDialog.dismiss();
                payConfirm(0, str);
            }
        });
        tv_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();

            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        OkHttp3Utils.doPostJsonT(this, "/group/getPayMethod", params, new OkHttp3Utils.Cb() {
            @Override public void onSuccess(Call call, Response response) throws IOException {
                tv_title_pay.setText(expansionGroupPayType.getContent());
                tv_content.setText(expansionGroupPayType.getContent1());
                ExpansionGroupPayTypeAdapter chatExpansionGroupAdapter = new ExpansionGroupPayTypeAdapter(expansionGroupPayType.getPayMethodDTOS(), ChatExpActivity.this);
                rv_pay_to_expansion.setLayoutManager(new LinearLayoutManager(ChatExpActivity.this));
                rv_pay_to_expansion.setAdapter(chatExpansionGroupAdapter);
                chatExpansionGroupAdapter.notifyDataSetChanged();
            }

            @Override public void onFail(Call call, Exception e) {

            }
        }, expansionGroupPayType);
    }

    /**
     * Stops at the first checked method. If none is checked, or the list is empty, tapping pay
     * does nothing.
     */
    private void toPay() {
        for (int i = 0; i < expansionGroupPayType.getPayMethodDTOS().size(); i++) {
            ExpansionGroupPayType.ResultBean.PayMethodDTOSBean payMethodDTOS = expansionGroupPayType.getPayMethodDTOS().get(i);
            if (payMethodDTOS.isChecked()) {
                if (payMethodDTOS.getPayType() == 0) {
                    payDialog.show();
                } else {
                    payConfirm(payMethodDTOS.getPayType(), "");

                }
                break;
            }
        }

    }


    /**
     * Creates the order with a fixed type of 1 whatever payType is; the returned result string is
     * used as the order number for the payment call.
     */
    private void payConfirm(Integer payType, String str) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);
        OkHttp3Utils.doPostString(this, "/friendship/createFriendOrder", params, new OkHttp3Utils.CF() {
            @Override public void onSuccess(Call call, BaseString baseString) throws IOException {
                String result = baseString.getResult();
                PayToExpansion(result, payType, str);
            }

            @Override public void onFail(Call call, Exception e) {

            }
        });
    }

    /**
     * The password is added only when it is neither null nor empty, and payType is sent as a
     * string, for example 3 becomes "3".
     */
    private void PayToExpansion(String result, Integer payType, String str) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNum", result);
        if (!"".equals(str) && str != null) {
            params.put("payPass", str);
        }
        params.put("payType", payType + "");
        OkHttp3Utils.doPostString(this, "/friendship/payFriendOrder", params, new OkHttp3Utils.CF() {
            @Override public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            // Only pay types 0, 2 and 3 have a branch; any other type returns without feedback or
            // dismissing the loading dialog.
            @Override public void onSuccess(Call call, BaseString baseString) throws IOException {
                if (payType == 0) {
                    showToast("支付成功");
                    dismissLoadingDialog();
                    finish();
                } else if (payType == 2) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
                    // result map is posted to mHandler for handling on the handler's thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ChatExpActivity.this);
                            Map<String, String> result = alipay.payV2(baseString.getResult(), true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);

                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (payType == 3) {
                    // The result string is parsed as JSON into the WeChat pay request; the loading
                    // dialog is dismissed whether or not WeChat is installed.
                    WXPayModel wxPayModel = new Gson().fromJson(baseString.getResult(), WXPayModel.class);
                    boolean wechatInstalled = isWeChatInstalled();
                    if (wechatInstalled) {
                        wxPay(wxPayModel);
                    } else {
                        ToastUtils.showToast("微信未安装");
                    }
                    dismissLoadingDialog();
                }
            }
        });
    }

    private void wxPay(WXPayModel wxPayModel) {
        WXManager.getInstance()
                .wxPay(wxPayModel);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is turned into false.
     */
    private boolean isWeChatInstalled() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Wraps the Alipay map in PayResult. Both success and failure dismiss the loading dialog, and
     * on failure the memo is shown in the toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToast("付款成功");
                    dismissLoadingDialog();
                } else {
                    ToastUtils.showToast("付款失败:" + payResult.getMemo());
                    dismissLoadingDialog();
                }
            }
        }
    };

    /**
     * Builds the same Alipay worker as the inline runnable in PayToExpansion, but returns it
     * unstarted; the caller must call start.
     */
    private Thread getThread(String result) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(ChatExpActivity.this);
            Map<String, String> resultMap = alipay.payV2(result, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = resultMap;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        return payThread;
    }

    @Override
    public void onClick(View view) {

    }
}
