/*
 * A money transfer screen for one recipient, given by the "chartId" extra. It loads the
 * recipient's profile from "/user/<chartId>", takes an amount and an optional note of at most 20
 * characters, and checks the amount against the range 0.01 to 10000 before opening PayDialog.
 * Entering the password posts the transfer to "/redpacket/transfer". On success it either opens
 * TransSuccessActivity or, depending on the "success" extra, sends a private TranMessage through
 * RongIM and finishes once that message is delivered. A static weak reference lets other code
 * close the current instance through finishActivity.
 */
package cn.solmenix.im.ui.activity.red;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.TranMessage;
import cn.solmenix.im.model.DTO.SendRedPacketDTO;
import cn.solmenix.im.model.DTO.UserDTO;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.packet.TransSuccessActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.PopupInputCard;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class TranActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_left;
    private TextView remark;
    private TextView tv_name;
    private TextView tv_id;
    private EditText moneyedit;
    private Button bt;
    private Context that = this;
    private String chartId;
    private String chartName;
    private String money;
    private PayDialog payDialog;
    private UserDTO userDTO = new UserDTO();
    /**
     * Comes from the "success" extra and defaults to false. It picks the success path: true opens
     * TransSuccessActivity, false sends the chat message.
     */
    private Boolean jumpSuc;
    private String faceUrl;
    /**
     * Each onCreate overwrites this, so it points to the most recently created instance. Because
     * the reference is weak, the static field does not keep a finished activity in memory.
     */
    private static WeakReference<TranActivity> instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = new WeakReference<>(this);
        setContentView(R.layout.activity_tran);
        chartName = getIntent().getStringExtra("chartName");
        chartId = getIntent().getStringExtra("chartId");
        money = getIntent().getStringExtra("money");
        jumpSuc = getIntent().getBooleanExtra("success", false);

        // chartId has to be read before this call, because it forms the request path. The views
        // are looked up below, and the callback writes to tv_name and tv_id.
        getTargetInfo();
        faceUrl = getIntent().getStringExtra("faceUrl");
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        remark = findViewById(R.id.remark);
        remark.setOnClickListener(this);
        tv_id = findViewById(R.id.tv_id);
        bt = findViewById(R.id.bt_tran);
        bt.setOnClickListener(this);
        moneyedit = findViewById(R.id.moneyedit);
        moneyedit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        moneyedit.setSingleLine();
        moneyedit.setFocusable(true);
        moneyedit.setFocusableInTouchMode(true);

        // A non-empty "money" extra pre-fills the amount field.
        if(!StringUtils.isNullOrEmpty(money)){
            moneyedit.setText(money);
        }
        moneyedit.requestFocus();

        payDialog = new PayDialog(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        moneyedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key runs the same checks as the transfer button. Returning
                // false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pay();
                }
                return false;
            }
        });

        // When the password entry is complete, the dialog is closed first and then the transfer
        // request is sent with that password.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                payDialog.dismiss();
                //发红包
                sendRedPacket(str);
            }
        });
    }

    /**
     * Called statically from elsewhere. It does nothing when no instance has been created or the
     * instance has been garbage collected.
     */
    public static void finishActivity() {
        if (null != instance && null != instance.get()) {
            instance.get().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v.getId() == R.id.remark) {
            PopupInputCard editCard = new PopupInputCard(this);
            editCard.setTitle("设置");
            // Text longer than 20 characters is rejected with a toast and the label stays as it
            // was. An empty string is accepted and clears the label.
            editCard.setOnPositive((str) -> {
                if (str.length() > 20) {
                    ToastUtils.showToast("不能超过20个字符");
                    return;
                }
                remark.setText(str);
                if (TextUtils.isEmpty(str)) {
                }
            });

            editCard.show(remark, Gravity.BOTTOM);
        } else if (v.getId() == R.id.bt_tran) {
            //输入金额 ，转账说明
            pay();
        }
    }


    private void pay() {
        String moneytext = moneyedit.getText().toString();

        try {
        // The emptiness check runs first, so an empty field is never parsed. "0.005" fails the
        // minimum, and "abc" throws NumberFormatException, which gets the same toast. "10000"
        // passes, while "10000.01" fails the check below.
        if(TextUtils.isEmpty(moneyedit.getText())||Double.parseDouble(moneytext)<0.01){
            ToastUtils.showToast("转账最低0.01");
            return;
        }

        if(Double.parseDouble(moneytext)>10000){
            ToastUtils.showToast("转账不能超过10000");
            return;
        }
        } catch (NumberFormatException e) {
            ToastUtils.showToast("转账最低0.01");
            return;
        }
        payDialog.show();

    }


    private void getTargetInfo() {
        String url = "/user/" + chartId;
        OkHttp3Utils.doGet(that, url, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // These values come from userDTO, the object passed to doGet as its last argument.
                // The real name is added in brackets only when it is non-empty, for example
                // "Ann(Li)". Otherwise only the nickname is shown.
                String name = userDTO.getNickname();
                String nameRemark="";
                if (!TextUtils.isEmpty(userDTO.getRealName())) {
                    nameRemark = "(" +  userDTO.getRealName() + ")";
                }

                String info = name + nameRemark;

                tv_name.setText("转账给  " + info);
                tv_id.setText("门铃号："+userDTO.getStAccount());
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("获取用户信息失败");
                // If the profile cannot be loaded, the screen closes, so no transfer can be
                // started without recipient details.
                finish();
            }
        }, userDTO);
    }

    public void initView() {

    }

    //发送转账 userDTO目标
    public void sendRedPacket(String payPass) {
        String moneytext = moneyedit.getText().toString();
        Map<String, Object> paramsMap = new HashMap<>();
        String remarkS = remark.getText().toString();

        // The raw text is formatted with "#0.00", which always gives two decimals and at least one
        // integer digit. For example, "5" becomes "5.00" and ".5" becomes "0.50". The formatted
        // value also replaces money, so the success screen shows the same amount that was sent.
        BigDecimal b = new BigDecimal(moneytext);
        DecimalFormat df = new DecimalFormat("#0.00");
        String moneys = df.format(b);
        money = moneys;
        paramsMap.put("amount", moneys);
        paramsMap.put("dest_id", chartId);
        paramsMap.put("receive_id", chartId);
        paramsMap.put("receive_name", userDTO.getNickname());
        String remark;
        // If the label still shows its default prompt text, no note was entered and the fixed text
        // "已到账" is sent instead.
        if (!remarkS.equals("添加转账说明")) {
            remark = remarkS;
        } else {
            remark = "已到账";
        }

        paramsMap.put("txt", remark);
        paramsMap.put("payPass", payPass);

        // This object is passed to doPostJsonT and read in onSuccess for the transfer's id and add
        // time.
        SendRedPacketDTO result = new SendRedPacketDTO();
        showLoadingDialog("正在转账");
        OkHttp3Utils.doPostJsonT(that,
                "/redpacket/transfer",
                paramsMap, new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        dismissLoadingDialog();
                        //支付成功
                        if (jumpSuc) {
                            Intent intent = new Intent(that, TransSuccessActivity.class);
                            intent.putExtra("money", money);
                            intent.putExtra("userInfo", new Gson().toJson(userDTO));
                            startActivity(intent);
                        } else {

                            // The id and time are added to the same map that was posted, and
                            // payPass is removed before the map is serialized. This keeps the
                            // password out of the chat message payload.
                            paramsMap.put("id", result.getId());
                            paramsMap.put("time", result.getAddTime());
                            paramsMap.remove("payPass");
                            TranMessage message = TranMessage.obtain("[转账]", new Gson().toJson(paramsMap));
                            Message message1 = Message.obtain(chartId, Conversation.ConversationType.PRIVATE, message);
                            // The activity finishes only after the chat message is sent
                            // successfully. If sending fails, a toast is shown and the screen
                            // stays open, even though the transfer request has already succeeded.
                            RongIM.getInstance().sendMessage(message1, "收到一个红包", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                }

                                @Override
                                public void onSuccess(Message message) {
                                    ToastUtils.showToast("转账成功");
                                    finish();
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showToast("转账消息发送失败");
                                }
                            });
                        }

                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        // The loading dialog is dismissed on both paths, so a failed request does
                        // not leave it showing.
                        dismissLoadingDialog();
                        ToastUtils.showToast("转账失败");
                    }
                }, result);
    }
}
