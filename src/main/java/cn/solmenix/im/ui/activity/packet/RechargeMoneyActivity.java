/*
 * Handles a balance top-up in which the user picks a payment method, enters an amount and pays
 * through Alipay, WeChat or a bank card under the "shuke" code. onCreate wires the views and loads
 * the payment types, and selecting a type switches the form. onResume reloads the user's bank
 * cards into the picker labels, and getBankCard maps a picked label back to a card. Alipay results
 * come back through mHandler and WeChat results through payResultReceiver. Bank-card payments go
 * through payDialog's password callback.
 */
package cn.solmenix.im.ui.activity.packet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BoolenResult;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.model.DTO.PaymentType;
import cn.solmenix.im.model.JoinPayParams;
import cn.solmenix.im.model.PayResult;
import cn.solmenix.im.model.WXPayModel;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.SigningActivity;
import cn.solmenix.im.ui.adapter.PayMentTypeAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.PayMentTypeDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class RechargeMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the message the Alipay worker thread posts to mHandler; handleMessage only reacts to
     * this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    EditText money;
    TextView titleDesc;
    TextView titleName;
    SelectableRoundedImageView titleImage;
    LinearLayout title;
    public LinearLayout ll_shuke;
    TextView btn_left;
    Button confirm;
    PayMentTypeAdapter payMentTypeAdapter;
    PayMentTypeDialog dialog;
    /**
     * Payment type currently chosen; null until the type list has loaded and selectItem has run,
     * and confirm does nothing while it is null.
     */
    PaymentType selected;
    /**
     * Index of the chosen type in paymentTypeList, handed to PayMentTypeDialog when it opens.
     */
    int position;
    List<PaymentType> paymentTypeList = new ArrayList<>();
    /**
     * Outer-activity reference used inside the anonymous listeners and callbacks below.
     */
    RechargeMoneyActivity that = this;
    private TextView tv_bank;
    private OptionsPickerView pvOptions;
    /**
     * Cards returned by the server; bankData holds the picker labels derived from them, and the
     * two lists are not index-aligned.
     */
    private List<DmkBankCard> gradeData = new ArrayList<>();
    private CharSequence confirmText;
    private List<String> bankData = new ArrayList<>();
    /**
     * Card matched from the picker label by getBankCard; the password callback dereferences it, so
     * a card must be picked before paying.
     */
    private DmkBankCard selectDmkCard;
    private PayDialog payDialog;
    private Gson gson = new Gson();
    /**
     * Request body for the card payment, overwritten by the server's copy after a successful
     * submit.
     */
    private JoinPayParams joinPayParams = new JoinPayParams();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means the signed state is refreshed when the user
        // returns, for example from SigningActivity.
        getBankData();
    }

    private void getBankData() {
        // Both lists are cleared first so a reload doesn't append duplicates. Each request fills
        // its own list, which replaces gradeData before setBankData reads it.
        gradeData.clear();
        bankData.clear();
        // Target list for the helper; onSuccess reads it, so it must be the same instance passed
        // as the argument.
        List<DmkBankCard> cards = new ArrayList<>();
        OkHttp3Utils.doGetList(this, "/joinPay/getBankCardList", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("系统错误");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                gradeData = cards;
                setBankData();
            }
        }, cards, DmkBankCard.class);
    }

    /**
     * Builds one picker label per card as address plus last four digits plus a status tag: isSign
     * 1 gives "(已签约)", 0 gives "(未签约)", 3 gives "(暂不支持)". A card with any other isSign value gets
     * no label, which is why labels are matched back by digits rather than by index.
     */
    public void setBankData() {
        bankData.clear();
        for (int i = 0; i < gradeData.size(); i++) {
            String forecardNumber = getForeCard(gradeData.get(i).getCardNumber());
            StringBuilder stringBuilder = new StringBuilder();
            if (gradeData.get(i).getIsSign() == 1) {
                stringBuilder.append(gradeData.get(i).getAddress()).append(forecardNumber).append("(已签约)");
                bankData.add(stringBuilder.toString());
            } else if (gradeData.get(i).getIsSign() == 0) {
                stringBuilder.append(gradeData.get(i).getAddress()).append(forecardNumber).append("(未签约)");
                bankData.add(stringBuilder.toString());
            } else if (gradeData.get(i).getIsSign() == 3) {
                stringBuilder.append(gradeData.get(i).getAddress()).append(forecardNumber).append("(暂不支持)");
                bankData.add(stringBuilder.toString());
            }
        }
    }

    /**
     * 获取卡号后4位
     */
    public String getForeCard(String card) {
        // Example: "6222021234" gives "1234". A number shorter than four characters makes
        // substring throw.
        return card.substring(card.length() - 4, card.length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_money);
        // Order matters: initView finds the views that selectItem and the listeners use, and
        // bindView creates payDialog before bindMethod attaches its password listener.
        getData();
        initView();
        bindView();
        bindMethod();
        // The same receiver handles both WeChat result actions and is unregistered in onDestroy.
        registerReceiver(payResultReceiver, new IntentFilter("微信支付成功广播标识"));
        registerReceiver(payResultReceiver, new IntentFilter("微信支付失败广播标识"));
    }

    public void getBankCard() {
        // Parses a picker label back to a card. It takes the four characters just before "(" and
        // keeps the last card whose number ends with them. Text without "(" leaves selectDmkCard
        // unchanged.
        String cardNumber = tv_bank.getText().toString();
        if (cardNumber.contains("(")) {
            int i1 = cardNumber.indexOf("(");
            String substring = cardNumber.substring(0, i1);
            // Example: label "Bank1234(已签约)" gives substring "Bank1234" and bankId "1234",
            // matching a card whose number ends in 1234.
            String bankId = substring.substring(substring.length() - 4, substring.length());
            // The loop does not stop at the first match, so when two cards share the last four
            // digits the later one wins.
            for (int i = 0; i < gradeData.size(); i++) {
                if (gradeData.get(i).getCardNumber().endsWith(bankId)) {
                    selectDmkCard = gradeData.get(i);
                }
            }
        }
    }

    private void bindMethod() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; its adapter arrives through onCreateAdapter,
                // where the item click is routed to selectItem, which also dismisses it.
                dialog = new PayMentTypeDialog(that, new PayMentTypeDialog.CreateListen() {
                    @Override
                    public void onCreateAdapter(PayMentTypeAdapter pt) {
                        payMentTypeAdapter = pt;
                        payMentTypeAdapter.setLinsten(new PayMentTypeAdapter.ClickListen() {
                            @Override
                            public void itemClick(int position) {
                                selectItem(position);
                            }
                        });
                    }
                }, position);
                dialog.show(getSupportFragmentManager(), "pay_ment_type_dialog");
                // The list is set after show(), so the dialog receives the types only once it has
                // been shown.
                dialog.setList(paymentTypeList);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moneyText = money.getText().toString();
                if (selected == null) {
                    return;
                }
                // For the bank-card type the picked label decides the action. An unsigned card
                // opens signing with the card as JSON, and a signed card opens the password dialog
                // once an amount is entered. An unsupported card or no pick does nothing.
                if (selected.getCode().equals("shuke")) {
                    String bank = tv_bank.getText().toString();
                    if (bank.contains("未签约")) {
                        Intent intent = new Intent(RechargeMoneyActivity.this, SigningActivity.class);
                        intent.putExtra("card", gson.toJson(selectDmkCard));
                        startActivity(intent);
                    } else if (bank.contains("已签约")) {
                        if (isAmountMissing(moneyText)) {
                            ToastUtils.showToast("请输入金额");
                        } else {
                            payDialog.show();
                        }
                    }
                } else {
                    // For Alipay and WeChat the amount and the payCode go to the recharge
                    // endpoint. The payCode is only added for those two codes.
                    ll_shuke.setVisibility(View.GONE);
                    if (isAmountMissing(moneyText)) {
                        ToastUtils.showToast("请输入金额");
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("money", moneyText);
                        if (selected.getCode().equals("alipay")) {
                            map.put("payCode", selected.getCode());
                        } else if (selected.getCode().equals("wechat")) {
                            map.put("payCode", selected.getCode());
                        }
                        OkHttp3Utils.doPostString(that, "/payment/balance_recharge", map, new OkHttp3Utils.CF() {
                            @Override
                            public void onSuccess(Call call, BaseString result) throws IOException {
                                // The same result string is an Alipay order string or WeChat JSON,
                                // depending on the selected code.
                                String orderInfo = result.getResult();
                                if (selected.getCode().equals("alipay")) {
                                    // payV2 blocks until the Alipay flow ends, so it runs on a new
                                    // thread and hands its result map to mHandler on the UI side.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(RechargeMoneyActivity.this);
                                            Map<String, String> result = alipay.payV2(orderInfo, true);
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else {

                                    // Any code other than alipay is treated as WeChat here, and
                                    // its result is parsed into WXPayModel.
                                    WXPayModel wxPayModel = new Gson().fromJson(result.getResult(), WXPayModel.class);
                                    // 启动微信支付
                                    if (isWeChatInstalled()) {
                                        wxPay(wxPayModel);
                                    } else {
                                        ToastUtils.showToast("微信未安装");
                                    }
                                }
                            }

                            @Override
                            public void onFail(Call call, Exception e) {

                            }
                        });
                    }
                }
            }
        });
        // Fires once the password is fully entered. It fills joinPayParams with amount, password
        // and the picked card number, then posts it.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String password) {
                payDialog.dismiss();
                showLoadingDialog("正在充值");
                String moneyText = money.getText().toString();
                joinPayParams.setMoney(moneyText);
                joinPayParams.setPass(password);
                joinPayParams.setCardNumber(selectDmkCard.getCardNumber());
                BoolenResult boolenResult = new BoolenResult();
                OkHttp3Utils.doPostJsonT(that, "/joinPay/pay", joinPayParams, new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        // boolenResult is the object handed to doPostJsonT and is read here as the
                        // parsed reply. On success the server's params replace the local ones.
                        if (boolenResult.getSuccess()) {
                            joinPayParams = boolenResult.getJoinPayParams();
                            ToastUtils.showToast("充值提交成功,请耐心等待充值结果");
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.showToast(boolenResult.getMassage());
                        }
                        dismissLoadingDialog();
                    }
                }, boolenResult);
            }
        });
    }

    /**
     * Receives the SDK_PAY_FLAG message from the Alipay thread and turns resultStatus into a
     * toast, showing the memo on failure.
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
                        ToastUtils.showToast("充值成功");
                    } else {
                        ToastUtils.showToast("充值失败:"+payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows the WeChat payment outcome, matched by the same two action strings registered in
     * onCreate.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("微信支付成功广播标识".equals(intent.getAction())) {
                ToastUtils.showToast("充值成功");
            } else if ("微信支付失败广播标识".equals(intent.getAction())) {
                ToastUtils.showToast("充值失败");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    private void wxPay(WXPayModel wxPayModel) {
        WXManager.getInstance().wxPay(wxPayModel);
    }

    /**
     * Checks for the WeChat package through PackageManager; NameNotFoundException means it is
     * absent.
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
     * Examples: "" gives true, "0.00" parses to 0 and gives true, "abc" throws and gives true, and
     * "12.5" gives false.
     */
    private boolean isAmountMissing(String text) {
        try {
            return TextUtils.isEmpty(text) || Double.parseDouble(text) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void getData() {

    }

    private void bindView() {
        // Fills paymentTypeList and then selects the first type, so the form shows a method as
        // soon as the list arrives.
        OkHttp3Utils.doGetList(that, "/payment/payment_type_list", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.e("nnf", String.valueOf(e.getMessage()));
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                selectItem(0);
            }
        }, paymentTypeList, PaymentType.class);
        // Created here so that bindMethod, which runs next, can attach the password listener to
        // it.
        payDialog = new PayDialog(RechargeMoneyActivity.this);
    }

    /**
     * Switches the form to the type at position. The bank-card type shows the card row and leaves
     * confirm as set by the picker. Other types hide the row and restore the original button text.
     */
    public void selectItem(int position) {
        this.position = position;
        selected = paymentTypeList.get(position);
        if (selected.getCode().equals("shuke")) {
            ll_shuke.setVisibility(View.VISIBLE);
        } else {
            ll_shuke.setVisibility(View.GONE);
            confirm.setVisibility(View.VISIBLE);
            confirm.setText(confirmText);
        }
        ImageLoaderUtils.displayUserPortraitImage(selected.getPicture(), titleImage);
        titleName.setText(selected.getName());
        titleDesc.setText(selected.getRemarks());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        titleImage = findViewById(R.id.iv_recharge_money_icon);
        titleName = findViewById(R.id.tv_recharge_money_title_name);
        titleDesc = findViewById(R.id.tv_recharge_money_title_desc);
        title = findViewById(R.id.ll_recharge_money_title);
        money = findViewById(R.id.et_recharge_money);
        confirm = findViewById(R.id.bt_recharge_money);
        // Original button label, kept because the picker rewrites the text to "去签约" or "充值".
        confirmText = confirm.getText();
        ll_shuke = findViewById(R.id.ll_shuke);
        tv_bank = findViewById(R.id.tv_bank);
        tv_bank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank:
                // The picker is rebuilt on every tap and shown only when there is at least one
                // label.
                initSelector();
                if (bankData.size() > 0) {
                    pvOptions.setPicker(bankData);
                    pvOptions.show();
                }
                break;
        }
    }

    private void initSelector() {
        pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // The picked label goes into tv_bank, and the button follows its status tag: sign,
            // recharge, or hidden for unsupported cards. getBankCard then resolves the label to a
            // card.
            tv_bank.setText(bankData.get(options1));
            if (bankData.get(options1).contains("未签约")) {
                confirm.setVisibility(View.VISIBLE);
                confirm.setText("去签约");
            } else if (bankData.get(options1).contains("已签约")) {
                confirm.setVisibility(View.VISIBLE);
                confirm.setText("充值");
            } else {
                confirm.setVisibility(View.GONE);
            }
            getBankCard();
        })

                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(16)
                .setSubmitColor(0xffff6767)
                .setCancelColor(0xff999999)
                .setTitleBgColor(0xfff4f4f4)
                .setTitleSize(45)
                .setContentTextSize(13)
                .setTextColorCenter(0xff333333)
                .setTextColorOut(0xff999999)
                .setDividerColor(0xffEEEEEE)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setLineSpacingMultiplier(1.5f)
                .build();
    }
}
