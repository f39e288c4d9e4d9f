/*
 * Checkout screen for a sign-card purchase. It loads the available payment methods from
 * "/signCard/get_pay_method" into expansionGroupPayType and lists them, and the pay button acts on
 * the first checked method. Balance payment (type 0) first asks for a password through payDialog.
 * Every type then goes through payConfirm, which creates an order, and PayToExpansion, which pays
 * it. Type 0 finishes on the server's answer, type 2 runs the Alipay SDK on a worker thread and
 * reports back through mHandler, and type 3 hands the server's parameters to WeChat via WXManager.
 */
package cn.solmenix.im.ui.activity;

import android.annotation.SuppressLint;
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
import cn.solmenix.im.model.BuyMouth;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.PayResult;
import cn.solmenix.im.model.WXPayModel;
import cn.solmenix.im.ui.adapter.MouthPayTypeAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BuyMouthActivity extends TitleBaseActivity implements View.OnClickListener {

    private String groupId;

    /**
     * Password prompt for balance payment; its finish listener carries the payment on.
     */
    private PayDialog payDialog;

    private TextView tv_title_pay;
    private TextView tv_content;
    private TextView tv_to_pay;

    private RecyclerView rv_pay_to_expansion;
    /**
     * Handed to the payment-method request and to MouthPayTypeAdapter. toPay reads the checked
     * flags of these same entries.
     */
    private ArrayList<BuyMouth.ResultBean> expansionGroupPayType = new ArrayList<>();
    private String type;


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
        // The dialog must exist before initView, which registers its finish listener.
        payDialog = new PayDialog(this);
        setContentView(R.layout.profile_activity_mouth);
        initView();
    }

    private void initView() {
        tv_title_pay = (TextView) findViewById(R.id.tv_title_pay);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_to_pay = (TextView)findViewById(R.id.tv_to_pay);
        rv_pay_to_expansion  = (RecyclerView) findViewById(R.id.rv_pay_to_expansion);

        // Called with the entered password: the dialog closes and the payment goes ahead as type 0
        // with that password.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                payDialog.dismiss();
                payConfirm(0, str);
            }
        });

        tv_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("type", type);
        // The adapter is built inside the success callback, over the list passed as a later
        // argument, so the methods appear only after the request succeeds. On failure no adapter
        // is attached.
        OkHttp3Utils.doGetList(BuyMouthActivity.this, "/signCard/get_pay_method", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                MouthPayTypeAdapter mouthPayTypeAdapter = new MouthPayTypeAdapter(expansionGroupPayType, BuyMouthActivity.this);
                rv_pay_to_expansion.setLayoutManager(new LinearLayoutManager(BuyMouthActivity.this));
                rv_pay_to_expansion.setAdapter(mouthPayTypeAdapter);
                mouthPayTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, expansionGroupPayType, BuyMouth.ResultBean.class);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 确认去支付
     */
    private void toPay() {
        // The first checked entry decides the payment, and the return stops the scan, so only one
        // payment starts. If no entry is checked, tapping pay does nothing. Example: with the
        // type-2 entry checked, this calls payConfirm(2, "").
        for (int i = 0; i < expansionGroupPayType.size(); i++) {
            BuyMouth.ResultBean resultBean = expansionGroupPayType.get(i);
            if (resultBean.isChecked()) {
                // Balance payment waits for the password, so its order is created from the
                // dialog's finish listener instead of here.
                if (resultBean.getPayType() == 0) {
                    payDialog.show();
                } else {
                    payConfirm(resultBean.getPayType(), "");
                }
                return;
            }
        }
    }


    /***
     * @param payType 账户余额为0
     */
    private void payConfirm(Integer payType, String payPassWord) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("payType",payType + "");
        OkHttp3Utils.doPostString(BuyMouthActivity.this, "/signCard/create_order", stringStringHashMap, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                String result = baseString.getResult();
                PayToExpansion(result, payType, payPassWord);
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }


    /**
     * Second step: posts the order number, the pay type and, for balance payment, the password to
     * "/signCard/pay_order". It then branches on the type chosen earlier, using nothing from the
     * response except its result string.
     */
    private void PayToExpansion(String orderNo, Integer payType, String payPassWord) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNum", orderNo);
        // An empty password, as sent for types 2 and 3, leaves payPass out of the request; a null
        // one is left out too.
        if (!"".equals(payPassWord) && payPassWord != null) {
            map.put("payPass", payPassWord);
        }
        map.put("payType", payType + "");
        OkHttp3Utils.doPostString(BuyMouthActivity.this, "/signCard/pay_order", map, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                // For balance payment a successful response completes the whole payment, so the
                // screen closes.
                if (payType == 0) {
                    showToast("支付成功");
                    dismissLoadingDialog();
                    finish();
                } else if (payType == 2) {
                    // payV2 waits until the Alipay flow ends, so it runs on a new thread. The
                    // result map is posted to mHandler with SDK_PAY_FLAG, so it is handled on the
                    // main thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(BuyMouthActivity.this);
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
                    // Here the result string is JSON holding the WeChat payment parameters, not an
                    // order string.
                    WXPayModel wxPayModel = new Gson().fromJson(baseString.getResult(), WXPayModel.class);
                    // Without WeChat the user only gets a toast; the loading dialog is dismissed
                    // either way.
                    if (isWeChatInstalled()) {
                        wxPay(wxPayModel);
                    } else {
                        ToastUtils.showToast("微信未安装");
                    }


                    dismissLoadingDialog();
                }

            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }
        });
    }

    private void wxPay(WXPayModel wxPayModel) {
        WXManager.getInstance().wxPay(wxPayModel);
    }


    /**
     * 判断微信是否安装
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
     * Message code that links the Alipay worker thread's message to its case in handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showToast("付款成功");
                        dismissLoadingDialog();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showToast("付款失败" + ":" + payResult.getMemo());
                        dismissLoadingDialog();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {

                    break;
                }
                default:
                    break;
            }
        }
    };


    private Thread getThread(String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(BuyMouthActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        return new Thread(payRunnable);
    }
}
