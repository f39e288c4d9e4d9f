/*
 * Lets the user send a red packet into a group or private chat, then posts the resulting
 * red-packet message into that conversation. The user picks a split mode, a packet kind and an
 * amount, and submitting opens a payment-password dialog. When the password is complete,
 * sendRedPacket posts the shared paramsMap to the server and, on success, reuses the same map as
 * the JSON body of a RedMessage sent through RongIM. The chosen receiver of an exclusive packet
 * arrives through an EventBus event, so the activity registers in onCreate and unregisters in
 * onDestroy. Member count from the group view model caps the number of packets.
 */
package cn.solmenix.im.ui.activity.red;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.event.SystemMessageEvent;
import cn.solmenix.im.im.message.RedMessage;
import cn.solmenix.im.model.DTO.SendRedPacketDTO;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.MemberMentionedExActivity;
import cn.solmenix.im.ui.activity.YsWebViewActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.SelectRedKindsBottomDialog;
import cn.solmenix.im.ui.dialog.SelectRedTypeBottomDialog;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.MessageUtil;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.sputils.SPUtil;
import cn.solmenix.im.viewmodel.GroupNoticeInfoViewModel;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state lives in fields shared between the text watchers, the dialogs and the send
 * callback: selectType decides how amounts are read, redType and redThemeType pick the packet kind
 * and its theme, and paramsMap accumulates the request.
 */
public class SendRedActivityGroup extends BaseActivity implements View.OnClickListener {

    private ImageView btn_left;
    private Button bt_sigle_submit, bt_pin_submit, bt_zhuan_submit;
    private EditText et_sigle_money, et_sigle_remark, et_pin_remark, et_zhuan_remark;
    private LinearLayout ll_selectred, ll_sigle_red, ll_pinshouqi, ll_zhuanshu, ll_group_red, ll_who, ll_red_num;
    private LinearLayout ll_select_people, ll_Album_red, ll_ed_kinds;
    private TextView iv_pin_zhuan_general, tv_redtype, tv_money_single_all, tv_red_kinds;
    private ImageView iv_argeen;
    private SelectableRoundedImageView et_pin_theme;
    /**
     * Split mode, one of "luck", "unique" or "common"; only selectType is read when computing
     * totals and sending.
     */
    private String selectRed = "luck";
    /**
     * Sent as message_type: 3 for a group chat, 1 otherwise, set in initView from chartType.
     */
    private int message = 0;
    private String selectType = "luck";
    /**
     * 2 means a group conversation; any other value is sent as a private conversation.
     */
    private int chartType = 1;
    private String chartId;
    private HashMap<String, Object> map = new HashMap<>();
    private String groupNumbers = "1";
    private String themeId = "";
    private String result_redBgUrl = "";
    /**
     * Request body reused across sends; sendRedPacket later adds time, id, themeId and redBgUrl to
     * it and embeds it in the chat message.
     */
    Map<String, Object> paramsMap = new HashMap<>();
    private WeChatMoneyEditText et_pin_money;
    private EditText et_pin_red_count;
    private TextView tv_pin_sum;
    private GroupNoticeInfoViewModel groupNoticeInfoViewModel;
    private GroupEntity groupEntity;
    private String redId;
    private double doubleValue;
    private TextView tv_zhuan_sum;
    private TextView tv_zhuan_name;
    private EditText et_zhuan_money;
    private String friendId;
    private String friendName;
    private TextView tv_sigle_sum;
    private String receiveUserId;
    private String receiveUserName;
    private PayDialog payDialog;
    /**
     * Theme category passed to RedThemeActivity: 2 with cash packets (redType 1), 1 with redType
     * 4.
     */
    private int redThemeType = 2;
    private String redBgUrlMy;
    private TextView tv_red_xy;
    private int redType = 1;//1现金红包 4风铃红包
    /**
     * Agreement checkbox state; submission is refused while it is false.
     */
    private boolean argeen = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViewModel must run before initGroupMember, which observes the view model; the
        // chartType default of 1 makes a missing extra behave as a private chat.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_new);
        chartType = getIntent().getIntExtra("chartType", 1);
        chartId = getIntent().getStringExtra("chartId");
        EventBus.getDefault().register(this);
        initViewModel();
        if (chartType == 2) {
            initGroupMember();
        }
        // Seeds the packet kind as 1 so a send without opening the kinds dialog still carries a
        // type.
        paramsMap.put("type",1);
        initView();

    }

    /**
     * Binds views and wires listeners; the two text watchers keep tv_pin_sum in step with the
     * amount and count fields.
     */
    public void initView() {
        ll_select_people = findViewById(R.id.ll_select_people);
        ll_Album_red = findViewById(R.id.ll_Album_red);
        ll_select_people.setOnClickListener(this);
        ll_Album_red.setOnClickListener(this);

        tv_red_kinds=findViewById(R.id.tv_red_kinds);
        ll_ed_kinds=findViewById(R.id.ll_ed_kinds);
        ll_ed_kinds.setOnClickListener(this);

        btn_left = (ImageView) findViewById(R.id.btn_left);
        iv_argeen = findViewById(R.id.iv_argeen_red);

        et_pin_theme = findViewById(R.id.et_pin_theme);
        iv_pin_zhuan_general = findViewById(R.id.iv_pin_zhuan_general);
        ll_selectred = findViewById(R.id.ll_selectred);
        ll_selectred.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        ll_pinshouqi = findViewById(R.id.ll_pinshouqi);

        tv_redtype = findViewById(R.id.tv_redtype);
        tv_money_single_all = findViewById(R.id.tv_money_single_all);

        ll_group_red = findViewById(R.id.ll_group_red);
        ll_who = findViewById(R.id.ll_who);
        ll_red_num = findViewById(R.id.ll_red_num);
        // Only group chats show the group-specific section, and the message_type sent later
        // follows the same choice.
        if (chartType == 2) {
            ll_group_red.setVisibility(View.VISIBLE);
            message = 3;
        } else {
            message = 1;
            ll_group_red.setVisibility(View.GONE);
        }

        iv_argeen.setSelected(argeen);
        iv_argeen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the flag are flipped together so the visible state always matches
                // what submission checks.
                iv_argeen.setSelected(!argeen);
                argeen=!argeen;
            }
        });

        et_pin_red_count = findViewById(R.id.et_pin_red_count);
        et_pin_money = findViewById(R.id.et_pin_money);
        // Recomputes the displayed total as the amount changes; it reads tv_pin_sum, which is
        // bound further down, and is safe only because watchers fire after initView returns.
        et_pin_money.addTextChangedListener(new TextWatcher() {
            private BigDecimal bigDecimal;

            @Override
            public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
                String sigleMoney = charSequence.toString();
                Pattern p = Pattern.compile("\\d+\\.\\d{2}");
                Matcher m = p.matcher(sigleMoney);
                String number = et_pin_red_count.getText().toString();
                // Nothing is shown until both count and amount are filled, so clearing either
                // field leaves the previous total.
                if (number.isEmpty()) {
                    return;
                }
                if (sigleMoney.isEmpty()) {
                    return;
                }
                // The regex takes the first digits-dot-two-digits run, trimming extra decimals:
                // "12.345" gives "12.34", while "12.5" has no match and is parsed whole, shown as
                // "12.50".
                if (m.find()) {
                    String money = m.group();//找到符合格式金额
                    bigDecimal = new BigDecimal(money);
                } else {
                    bigDecimal = new BigDecimal(sigleMoney);
                }
                double totalMoney = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat df = new DecimalFormat("0.00");
                tv_pin_sum.setText(df.format(totalMoney));
                // In common mode the field holds the amount per packet, so the total becomes count
                // times amount: count 3 and 1.50 show 4.50, overwriting the value set just above.
                if (selectType.equals("common")) {

                    double count = Double.parseDouble(number);
                    double singleM = Double.parseDouble(sigleMoney);
                    BigDecimal sigleMM = new BigDecimal(count * singleM);
                    double Dmoney = sigleMM.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                    DecimalFormat df1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    tv_pin_sum.setText(df1.format(Dmoney));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        et_pin_red_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
                // Same total logic driven by the count field, reading the amount field directly.
                String sigleMoney = et_pin_money.getText().toString();
                Pattern p = Pattern.compile("\\d+\\.\\d{2}");
                Matcher m = p.matcher(sigleMoney);
                String number = et_pin_red_count.getText().toString();
                if (number.isEmpty()) {
                    return;
                }
                if (sigleMoney.isEmpty()) {
                    return;
                }
                double count = Double.parseDouble(number);
                double singleM = Double.parseDouble(sigleMoney);
                // groupEntity stays null until the group info arrives, and always for private
                // chats, so no limit applies then; resetting the text to "1" re-enters this
                // watcher.
                if (groupEntity != null && count > groupEntity.getMemberCount()) {
                    ToastUtils.showToast("红包人数不可超过当前群聊人数");
                    et_pin_red_count.setText("1");
                }
                if (selectType.equals("common")) {
                    BigDecimal sigleMM = new BigDecimal(count * singleM);
                    double Dmoney = sigleMM.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                    DecimalFormat df1 = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    tv_pin_sum.setText(df1.format(Dmoney));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        et_pin_remark = findViewById(R.id.et_pin_remark);
        tv_pin_sum = findViewById(R.id.tv_pin_sum);

        bt_pin_submit = findViewById(R.id.bt_pin_submit);
        bt_pin_submit.setOnClickListener(this);

        tv_zhuan_name = findViewById(R.id.tv_zhuan_name);

        tv_red_xy=findViewById(R.id.tv_red_xy);
        tv_red_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendRedActivityGroup.this, YsWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.redpacket.example/bonus?mengID="+netUserCache.getUserCache().getId());
                startActivity(intent);
            }
        });
        // When friendId is present the screen starts preset to an exclusive packet addressed to
        // that user.
        if (!TextUtils.isEmpty(friendId)) {
            selectRed = "unique";
            tv_redtype.setText("专属红包");
            receiveUserId = friendId;
            if (!TextUtils.isEmpty(friendName)) {
                tv_zhuan_name.setText(friendName);
            }
        }
        // The dialog is created before showPass so the password listener can be attached to it.
        payDialog = new PayDialog(this);
        showPass();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the saved background on every resume so a theme chosen in RedThemeActivity shows
        // on return; the preference key follows the packet kind.
        if (redType==1){
            redBgUrlMy = (String) SPUtil.get(this, "redBgUrl", "");
        }else {
            redBgUrlMy = (String) SPUtil.get(this, "redBgUrlWind", "");
        }
        // An empty stored URL falls back to the bundled default background.
        if ("".equals(redBgUrlMy)) {
            et_pin_theme.setBackgroundResource(R.drawable.red_bgdefault);
        } else {
            Glide.with(this).load(redBgUrlMy).into(et_pin_theme);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.ll_selectred) {
            showSelectPictureDialog();
        } else if (id == R.id.ll_ed_kinds) {
            showSelectRedKindsDialog();
        } else if (id == R.id.bt_pin_submit) {
            // Submission only validates input and opens the password dialog; the actual send
            // starts from the dialog's finish listener set in showPass.
            if (!argeen) {
                ToastUtils.showToast("请阅读并同意《红包服务协议》");
                return;
            }
            String count = "1";
            String countPin = et_pin_red_count.getText().toString();
            String totalMoneyPin = et_pin_money.getText().toString();
            String countzhuan = tv_zhuan_name.getText().toString();
            // An exclusive packet needs a receiver name on screen and keeps count at "1"; the
            // other modes take the count field.
            if (selectType.equals("unique")) {
                if (TextUtils.isEmpty(countzhuan)) {
                    ToastUtils.showToast("请选择发给谁");
                    return;
                }
            } else {
                count = countPin;
            }

            if (TextUtils.isEmpty(count)) {
                ToastUtils.showToast("红包个数不能为空");
                return;
            }
            if (TextUtils.isEmpty(totalMoneyPin)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }
            payDialog.show();
        } else if (id == R.id.ll_select_people) {
            // The chosen member comes back through onMoonEvent rather than onActivityResult, which
            // has no branch for request code 1095.
            Intent intent = new Intent(this, MemberMentionedExActivity.class);
            intent.putExtra("isred", "1");
            intent.putExtra("ConversationType", Conversation.ConversationType.GROUP.getValue());
            intent.putExtra("targetId", chartId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1095);
        } else if (id == R.id.ll_Album_red) {
            Intent intent1 = new Intent(this, RedThemeActivity.class);
            // Passes the theme category matching the current packet kind.
            intent1.putExtra("type",""+redThemeType);
            startActivityForResult(intent1, 10004);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
        Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code, not the request code, so any screen finishing with 10004
        // updates the theme values.
        if (resultCode == 10004) {
            themeId = data.getStringExtra("result_themeId");
            result_redBgUrl = data.getStringExtra("result_redBgUrl");
        }
    }


    /**
     * Each option sets the split mode, swaps the receiver row and the count row, and clears the
     * inputs; clearing makes the watchers return early, so the total is reset here by hand.
     */
    public void showSelectPictureDialog() {
        SelectRedTypeBottomDialog.Builder builder = new SelectRedTypeBottomDialog.Builder();
        final SelectRedTypeBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectShouqiClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectRed = "luck";
                selectType = "luck";
                ll_who.setVisibility(View.GONE);
                ll_red_num.setVisibility(View.VISIBLE);
                // Lucky mode treats the amount as the total shared among all packets.
                tv_money_single_all.setText("总金额");
                iv_pin_zhuan_general.setText("拼");
                tv_pin_sum.setText("0.00");
                et_pin_red_count.setText("");
                et_pin_money.setText("");
                tv_redtype.setText("拼手气红包");
                dialog.dismiss();
            }
        });

        builder.selectZhuanshuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRed = "unique";
                selectType = "unique";
                ll_who.setVisibility(View.VISIBLE);
                ll_red_num.setVisibility(View.GONE);
                // Exclusive mode hides the count row, and sendRedPacket forces the count to "1".
                tv_money_single_all.setText("总金额");
                iv_pin_zhuan_general.setText("专");
                tv_pin_sum.setText("0.00");
                et_pin_red_count.setText("");
                et_pin_money.setText("");
                tv_redtype.setText("专属红包");
                dialog.dismiss();
            }
        });

        builder.selectGeneralClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRed = "common";
                selectType = "common";
                ll_who.setVisibility(View.GONE);
                ll_red_num.setVisibility(View.VISIBLE);
                // Common mode relabels the amount as per-packet, matching the multiplication in
                // both watchers.
                tv_money_single_all.setText("单个金额");
                iv_pin_zhuan_general.setText("普");
                tv_pin_sum.setText("0.00");
                et_pin_red_count.setText("");
                et_pin_money.setText("");
                tv_redtype.setText("普通红包");
                dialog.dismiss();
            }
        });

    }

    /**
     * Switches between packet kind 1 and 4, updates paramsMap and the theme category, and reloads
     * the background from that kind's preference key, the same choice onResume makes.
     */
    public void showSelectRedKindsDialog() {
        SelectRedKindsBottomDialog.Builder builder = new SelectRedKindsBottomDialog.Builder();
        final SelectRedKindsBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectShouqiClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_red_kinds.setText("现金红包");
                redType=1;
                paramsMap.put("type",redType);
                redThemeType=2;
                dialog.dismiss();
                redBgUrlMy = (String) SPUtil.get(SendRedActivityGroup.this, "redBgUrl", "");
                if ("".equals(redBgUrlMy)) {
                    et_pin_theme.setBackgroundResource(R.drawable.red_bgdefault);
                } else {
                    Glide.with(SendRedActivityGroup.this).load(redBgUrlMy).into(et_pin_theme);
                }
            }
        });

        builder.selectZhuanshuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redType=4;
                paramsMap.put("type",redType);
                tv_red_kinds.setText("风铃红包");
                redThemeType=1;
                dialog.dismiss();
                redBgUrlMy = (String) SPUtil.get(SendRedActivityGroup.this, "redBgUrlWind", "");
                if ("".equals(redBgUrlMy)) {
                    et_pin_theme.setBackgroundResource(R.drawable.red_bgdefault);
                } else {
                    Glide.with(SendRedActivityGroup.this).load(redBgUrlMy).into(et_pin_theme);
                }
            }
        });


    }

    public void showPass() {
        // Keeps the soft keyboard up for the password entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Once the password is complete the dialog closes, the send starts with it, and
                // the field is cleared so a retry starts empty.
                payDialog.dismiss();
                sendRedPacket(str);
                payDialog.payPwdEditText.clearText();
            }
        });
    }

    private void initViewModel() {
        groupNoticeInfoViewModel = ViewModelProviders.of(this).get(GroupNoticeInfoViewModel.class);
    }

    /**
     * Builds the request from the current fields, posts it, and on server success sends the
     * red-packet chat message; the activity finishes only after that message is delivered.
     */
    public void sendRedPacket(String payPass) {
        String hongbaonum = et_pin_red_count.getText().toString();
        String countPin = hongbaonum;
        // Exclusive packets always go out with count "1" whatever the hidden count field holds.
        if (selectType.equals("unique")) {
            countPin = "1";
        } else {
            countPin = hongbaonum;
        }
        String totalMoneyPin = et_pin_money.getText().toString();
        String remarks = et_pin_remark.getText().toString();

        paramsMap.put("action", "sendGroupRedBag");
        // The amount goes through MessageUtil.formatMoney before sending; receive_id and
        // receive_name stay null unless a receiver was chosen in onMoonEvent.
        paramsMap.put("amount", MessageUtil.formatMoney(totalMoneyPin));
        paramsMap.put("count", countPin);
        paramsMap.put("dest_id", chartId);
        paramsMap.put("message_type", message);
        paramsMap.put("payPass", payPass);
        paramsMap.put("selectType", selectType);
        // An empty remark is replaced by a fixed greeting so the message always has text.
        if (remarks.isEmpty()) {
            remarks = "门铃一响，黄金万两";
        }
        paramsMap.put("txt", remarks);
        paramsMap.put("waty", "index");
        paramsMap.put("type", redType);
        paramsMap.put("receive_id", receiveUserId);
        paramsMap.put("receive_name", receiveUserName);

        Gson gson = new Gson();
        // the payment password is kept out of the log
        Map<String, Object> logParams = new HashMap<>(paramsMap);
        logParams.remove("payPass");
        Log.d("sendGroupRedBag", "请求参数" + gson.toJson(logParams));
        // The theme id comes from preferences with "default_theme_id" as fallback, replacing any
        // value set in onActivityResult.
        themeId = (String) SPUtil.get(this, "themeId", "default_theme_id");

        showLoadingDialog("正在发送");
        SendRedPacketDTO sendRedPacketDTO= new SendRedPacketDTO();
        // The DTO is passed as the last argument, and the success callback reads the packet time
        // and id from it.
        OkHttp3Utils.doPostJsonT(this, "/redpacket/send", paramsMap, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
                ToastUtils.showToast("红包发送失败");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                dismissLoadingDialog();

                // The message payload reuses the request map plus the server-assigned time and id,
                // the theme id and the background URL.
                paramsMap.put("time", sendRedPacketDTO.getAddTime());
                paramsMap.put("id", sendRedPacketDTO.getId());
                paramsMap.put("themeId", themeId);
                paramsMap.put("redBgUrl", result_redBgUrl);
                // Removed before serialising so the payment password is not embedded in the chat
                // message.
                paramsMap.remove("payPass");
                RedMessage redMessage =
                    RedMessage.obtain("[红包]", gson.toJson(paramsMap));

                // chartId is the conversation target; the conversation type follows chartType.
                Message myMessage = Message.obtain(chartId, chartType == 2 ?
                    Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, redMessage);
                RongIM.getInstance()
                    .sendMessage(myMessage, "收到一个红包", null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                            ToastUtils.showToast("发送成功");
                            finish();
                        }

                        @Override
                        public void onError(Message message,
                            RongIMClient.ErrorCode errorCode) {
                            // On a message failure the screen stays open after the server call has
                            // already succeeded, so the user sees only this toast.
                            ToastUtils.showToast("红包消息发送失败");
                        }
                    });

            }
        }, sendRedPacketDTO);
    }

    /**
     * Observes group info to learn the member count used by the count watcher; loading states are
     * skipped and a null payload keeps the previous value.
     */
    public void initGroupMember() {
        groupNoticeInfoViewModel.getGroupInfo(chartId)
            .observe(this, new Observer<Resource<GroupEntity>>() {
                @Override
                public void onChanged(Resource<GroupEntity> groupEntityResource) {
                    if (groupEntityResource.status == Status.LOADING) {
                        return;
                    }
                    if (groupEntityResource.data != null) {
                        groupEntity = groupEntityResource.data;
                        groupNumbers = String.valueOf(groupEntity.getMemberCount());
                        Log.d("groupNumbers", groupNumbers);
                    }
                }
            });
    }

    /**
     * 防止内存泄露
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the chosen receiver as "<userId>daomenkou<userName>". A non-empty message without
     * the separator is ignored. The name is shown only when it is
     * non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SystemMessageEvent event) {
        Log.d("onMoonEvent", event.getMessage());
        if (!TextUtils.isEmpty(event.getMessage())) {
            // A limit of -1 keeps trailing empty parts, so "id" followed by the separator and
            // nothing else yields two parts and sets the receiver id with an empty name; parts
            // past the second are ignored.
            String[] split = event.getMessage().split("daomenkou", -1);
            if (split.length < 2) {
                return;
            }
            String s = split[0];
            String s1 = split[1];
            if (!TextUtils.isEmpty(s1)) {
                tv_zhuan_name.setText(s1);
            }
            // The id and name are stored even when the name is empty, and sendRedPacket sends
            // both.
            receiveUserId = s;
            receiveUserName = s1;
        }
    }

    /**
     * Has no body; the send flow shows progress through showLoadingDialog instead.
     */
    protected void showLoading(String message) {
    }

    /**
     * Has no body; the send flow closes progress through dismissLoadingDialog.
     */
    protected void hideLoading() {
    }
}
