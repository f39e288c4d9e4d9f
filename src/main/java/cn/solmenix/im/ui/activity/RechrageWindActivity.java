/*
 * Lets the user pay the recharge amount passed in as the "receiveWind" extra, using one of the
 * payment types the server lists. The list from "/payment/payment_type_list" lands in
 * paymentTypeList, which the adapter shows and toPay reads. Tapping pay posts the amount and the
 * first checked type's code to "/payment/wind_chime_recharge". For "alipay" the returned order
 * string goes to the Alipay PayTask on a worker thread, and the result map comes back through
 * mHandler. For "wechat" the result is parsed into a WXPayModel for WXManager, and the outcome
 * arrives as one of two broadcast actions caught by payResultReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package cn.solmenix.im.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.solmenix.im.model.DTO.PaymentType;
import cn.solmenix.im.model.PayResult;
import cn.solmenix.im.model.WXPayModel;
import cn.solmenix.im.ui.adapter.RechragePayTypeAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RechrageWindActivity extends TitleBaseActivity implements View.OnClickListener{
    private TextView tv_title_pay,tv_content,tv_to_pay;
    /**
     * receiveWind is the amount string from the launching intent; it is shown in the title and
     * sent unchanged as the "money" parameter.
     */
    private String receiveWind,type;
    private RecyclerView rv_pay_to_expansion;
    private PayDialog payDialog;
    private String groupId;


    /**
     * Shared list: the adapter displays it, the user's check state is kept on its items, and toPay
     * scans it, so all three must use this same instance.
     */
    List<PaymentType> paymentTypeList =new ArrayList<>();
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even though the Alipay result is posted from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status string picks the branch below; resultInfo is read but does
                    // not affect which toast is shown.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showToast("付款成功");
                        dismissLoadingDialog();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showToast("付款失败:"+payResult.getMemo());
                        // The loading dialog is dismissed on both outcomes, so an Alipay attempt
                        // never leaves it showing once the result message arrives.
                        dismissLoadingDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {

    }


    /**
     * Handles both WeChat result actions in one receiver: success closes the screen, while failure
     * only shows a toast and keeps the screen open so the user can pay again.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("微信支付成功广播标识".equals(intent.getAction())) {
                // 微信支付成功，更新UI
                // 例如，显示支付成功的提示信息
                ToastUtils.showToast("充值成功");
                finish();
            } else if ("微信支付失败广播标识".equals(intent.getAction())) {
                // 微信支付失败，更新UI
                // 例如，显示支付失败的提示信息
                ToastUtils.showToast("充值失败");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One unregister call removes every filter this receiver was registered with, so both
        // registrations made in onCreate are undone here.
        unregisterReceiver(payResultReceiver);

    }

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
        // The intent check runs before setContentView and before the receiver is registered, so a
        // missing intent ends the activity with nothing set up.
        if (intent==null){
            finish();
            return;
        }else {
            receiveWind = intent.getStringExtra("receiveWind");
        }
        setContentView(R.layout.profile_activity_expansion_wind);
        // 注册BroadcastReceiver
        registerReceiver(payResultReceiver, new IntentFilter("微信支付成功广播标识"));
        // A second registration of the same receiver adds the failure action, so both actions
        // reach the one onReceive.
        registerReceiver(payResultReceiver, new IntentFilter("微信支付失败广播标识"));
        initView();
    }

    private void initView() {
        tv_title_pay=findViewById(R.id.tv_title_pay);
        tv_content=findViewById(R.id.tv_content);
        tv_to_pay=findViewById(R.id.tv_to_pay);
        rv_pay_to_expansion=findViewById(R.id.rv_pay_to_expansion);
        tv_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        // The raw amount string is prefixed with a yuan sign, e.g. "50" is shown as "￥50".
        tv_title_pay.setText("￥"+receiveWind);
        // The target list and element class are passed in, and onSuccess then builds the adapter
        // over that same list, so the rows shown are whatever doGetList put there.
        OkHttp3Utils.doGetList(RechrageWindActivity.this, "/payment/payment_type_list", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                RechragePayTypeAdapter adapter=new RechragePayTypeAdapter(paymentTypeList,RechrageWindActivity.this);
                rv_pay_to_expansion.setLayoutManager(new LinearLayoutManager(RechrageWindActivity.this));
                rv_pay_to_expansion.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        },paymentTypeList,PaymentType.class);
    }

    /**
     * Only the first checked type is used; if none is checked, the loop ends and no request is
     * sent.
     */
    private void toPay() {
        for (int i=0;i<paymentTypeList.size();i++){
            PaymentType paymentType=paymentTypeList.get(i);
            if (paymentType.isChecked()){
                PayToExpansion(receiveWind,paymentType.getCode());
                break;
            }
        }
    }
    /**
     * The server's reply is interpreted by payCode: an Alipay order string for "alipay", a WeChat
     * pay model as JSON for "wechat"; other codes get no handling.
     */
    private void PayToExpansion(String money,String payCode) {
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("money",money);
        stringMap.put("payCode",payCode);
        OkHttp3Utils.doPostString(RechrageWindActivity.this, "/payment/wind_chime_recharge", stringMap, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                if (payCode.equals("alipay")) {
                    // PayTask.payV2 blocks until the user finishes, so it runs on its own thread,
                    // and the loading dialog is left for mHandler to dismiss.
                    getThread(baseString).start();
                } else if (payCode.equals("wechat")) {
                    Gson gson = new Gson();
                    WXPayModel wxPayModel = gson.fromJson( baseString.getResult(), WXPayModel.class);
                    if (isWeChatInstalled()) {
                        wxPay(wxPayModel);
                    } else {
                        ToastUtils.showToast("微信未安装");
                    }
                    // For WeChat the dialog is dismissed right after handing off, since the
                    // outcome comes later by broadcast rather than through mHandler.
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }
        });

    }

    /**
     * Returns an unstarted thread; the caller must call start. The result is delivered as a
     * message tagged SDK_PAY_FLAG.
     */
    private Thread getThread(BaseString baseString){
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechrageWindActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(baseString.getResult(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The result map travels in msg.obj; handleMessage casts it back to Map<String,
                // String> for PayResult.
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        return new Thread(authRunnable);

    }

    private void wxPay(WXPayModel wxPayModel) {
        WXManager.getInstance().wxPay(wxPayModel);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the WeChat package is absent, so the
     * exception itself is the "not installed" answer.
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
     * Same flow as the BaseString overload, but takes the order string directly and builds the
     * runnable as a lambda.
     */
    private Thread getThread(String orderInfo){
        Runnable authRunnable = () -> {

            PayTask alipay = new PayTask(RechrageWindActivity.this);

            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        return new Thread(authRunnable);

    }
}
