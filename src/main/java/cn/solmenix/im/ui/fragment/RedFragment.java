/*
 * Lets the user fill in and pay for a red packet from a chat screen, then posts it as a chat
 * message. onInitView reads the chat id and type from the intent, wires the single-chat or group
 * form, and registers for EventBus events that carry the chosen exclusive receiver. A submit
 * button checks the form, records which kind of packet (selectRed) is chosen and opens the pay
 * dialog. Entering the password there calls sendRedPacket, which posts the form to the server and,
 * once the server answers, sends a RongIM RedMessage built from the same parameters. The activity
 * finishes only after that chat message is sent.
 */
package cn.solmenix.im.ui.fragment;

import android.app.Activity;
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
import android.widget.RelativeLayout;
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
import cn.solmenix.im.ui.activity.MemberMentionedExActivity;
import cn.solmenix.im.ui.activity.red.RedThemeActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.SelectRedTypeBottomDialog;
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
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedFragment extends BaseFragment {
    private LinearLayout ll_select_people;            //选择群成员
    private LinearLayout ll_zhuanshu;                 //专属红包视图
    private LinearLayout ll_group_red;                //群聊红包视图
    private LinearLayout ll_sigle_red;                //单聊视图
    private RelativeLayout ll_Album_red;              //群聊红包换肤
    private RelativeLayout ll_Album_red_personal;              //个人红包换肤
    private LinearLayout ll_pinshouqi;                 //拼手气红包视图
    private LinearLayout ll_selectred;               //选择红包类型视图

    private Button bt_sigle_submit;                    //单聊红包提交按键
    private Button bt_zhuan_submit;                    //专属红包提交按键
    private Button bt_pin_submit;                      //群聊红包提交按键

    private TextView tv_redtype;                //红包类型名称
    private TextView tv_zhuan_sum;                //专属红包金额显示
    private TextView tv_pin_sum;                //群聊红包金额显示
    private TextView tv_sigle_sum;                //单聊红包金额显示
    private TextView tv_zhuan_name;                //专属红包接收人

    private EditText et_sigle_remark;               //单聊红包祝福语
    private EditText et_sigle_money;           //单聊红包总金额
    private EditText et_zhuan_money;           //专属红包总金额
    private EditText et_zhuan_remark;          //专属红包祝福语
    private EditText et_pin_remark;            //群聊红包祝福语
    private EditText et_pin_money;             //群聊红包金额
    private EditText et_pin_red_count;         //群聊红包个数

    private PayDialog payDialog; // 支付密码弹窗

    /**
     * Values used here: 0 is a luck packet, 1 is an exclusive packet in a group, 2 is a
     * single-chat packet; sendRedPacket picks its parameters from this value, so it must be set
     * before the pay dialog opens.
     */
    private int selectRed = 0; //选择那种类型的红包
    /**
     * Sent to the server as message_type: onInitView sets 3 for a group chat and 1 otherwise.
     */
    private int message = 0;
    private String chartId;    //区分聊天窗口标识
    /**
     * 2 means a group chat; any other value is treated as a private chat, both for the form shown
     * and for the conversation type of the sent message.
     */
    private int chartType = 1;    //区分聊天窗口标识
    private HashMap<String, Object> map = new HashMap<>();
    private String friendName;
    private String friendId;
    /**
     * Set from the EventBus member-selection event or from friendId, and sent as receive_id for
     * exclusive packets.
     */
    private String receiveUserId;
    private String receiveUserName;
    private GroupNoticeInfoViewModel groupNoticeInfoViewModel;
    /**
     * Kept as text and parsed on each group submit. Until initGroupMember gets the member count,
     * the limit is 1, so any count above 1 is rejected.
     */
    private String groupNumbers = "1";
    private SelectableRoundedImageView iv_red_bg;               //红包背景图
    private SelectableRoundedImageView iv_red_bg_qun;               //群聊红包背景图
    private ImageView iv_seclect;
    /**
     * Refreshed from SPUtil just before each send and copied into the chat message payload.
     */
    private String redBgUrl = "";
    private String result_redBgUrl = "";//换肤页面返回的背景图地址

    @Override
    public void onResume() {
        super.onResume();
        // This local shadows the field of the same name, so only the background images change
        // here. The field itself is read again in sendRedPacket.
        String redBgUrl = (String) SPUtil.get(getContext(), "redBgUrl", "");
        // An empty saved value means no skin was picked: both background views get the bundled
        // default image instead of a Glide load.
        if ("".equals(redBgUrl)) {
            iv_red_bg.setBackgroundResource(R.drawable.red_bgdefault);
            iv_red_bg_qun.setBackgroundResource(R.drawable.red_bgdefault);
        } else {
            Glide.with(getActivity()).load(redBgUrl).into(iv_red_bg);
            Glide.with(getActivity()).load(redBgUrl).into(iv_red_bg_qun);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_red;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // Any value other than 2 falls back to the private-chat layout below; 1 is the default
        // when the extra is missing.
        chartType = intent.getIntExtra("chartType", 1);
        chartId = intent.getStringExtra("chartId");

        /**
         * 注册eventbus
         */
        EventBus.getDefault().register(this);
        // Must run before initGroupMember, which reads the view model from
        // groupNoticeInfoViewModel.
        initViewModel();
        if (chartType == 2) {
            // Only group chats need the member count, since it caps the number of luck packets.
            initGroupMember();
        }
        //选择群成员
        ll_select_people = findView(R.id.ll_select_people);
        ll_select_people.setOnClickListener(this);

        //群聊红包换肤
        ll_Album_red = findView(R.id.ll_Album_red);
        ll_Album_red.setOnClickListener(this);

        //单聊
        et_sigle_remark = findView(R.id.et_sigle_remark);
        et_sigle_money = findView(R.id.et_sigle_money);
        tv_sigle_sum = findView(R.id.tv_sigle_sum);
        // Mirrors the typed amount into the sum label. The pattern is searched with find, not
        // matched whole, so "12.345" shows "12.34" while "12.3" has no two-decimal match and is
        // shown as typed.
        et_sigle_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("et_sigle_money", s.toString());
                String input = s.toString();

                // 创建正则表达式模式
                Pattern pattern = Pattern.compile("\\d+\\.\\d{2}");
                Matcher matcher = pattern.matcher(input);

                if (matcher.find()) {
                    String result = matcher.group();
                    tv_sigle_sum.setText(result);
                } else {
                    tv_sigle_sum.setText(input);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bt_sigle_submit = findView(R.id.bt_sigle_submit);
        bt_sigle_submit.setOnClickListener(this);

        //选择红包
        ll_selectred = findView(R.id.ll_selectred);
        ll_selectred.setOnClickListener(this);

        //拼手气红包（头部）
        ll_pinshouqi = findView(R.id.ll_pinshouqi);

        //专属红包（头部）
        ll_zhuanshu = findView(R.id.ll_zhuanshu);


        //红包类型名称
        tv_redtype = findView(R.id.tv_redtype);


        ll_group_red = findView(R.id.ll_group_red);       //群聊
        ll_sigle_red = findView(R.id.ll_sig_red);       //单聊

        ll_Album_red_personal = findView(R.id.ll_Album_red_personal);       //单聊
        ll_Album_red_personal.setOnClickListener(this);
        // Exactly one of the two forms is visible. message is set here because it travels with
        // every request built later.
        if (chartType == 2) {
            ll_group_red.setVisibility(View.VISIBLE);
            ll_sigle_red.setVisibility(View.GONE);
            message = 3;
        } else {
            message = 1;
            ll_group_red.setVisibility(View.GONE);
            ll_sigle_red.setVisibility(View.VISIBLE);
        }

        //群聊红包
        et_pin_red_count = findView(R.id.et_pin_red_count);
        et_pin_money = findView(R.id.et_pin_money);
        // Same two-decimal mirroring as the single-chat amount. tv_pin_sum is found a few lines
        // below, which is fine because the callback only runs once the user types.
        et_pin_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("et_pin_money", s.toString());
                String input = s.toString();

                // 创建正则表达式模式
                Pattern pattern = Pattern.compile("\\d+\\.\\d{2}");
                Matcher matcher = pattern.matcher(input);

                if (matcher.find()) {
                    String result = matcher.group();
                    tv_pin_sum.setText(result);
                } else {
                    tv_pin_sum.setText(input);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_pin_remark = findView(R.id.et_pin_remark);
        tv_pin_sum = findView(R.id.tv_pin_sum);
        iv_seclect = findView(R.id.iv_seclect);

        iv_red_bg = findView(R.id.iv_red_bg);
        iv_red_bg_qun = findView(R.id.iv_red_bg_qun);

        bt_pin_submit = findView(R.id.bt_pin_submit);
        bt_pin_submit.setOnClickListener(this);

        //专属红包
        tv_zhuan_name = findView(R.id.tv_zhuan_name);
        tv_zhuan_sum = findView(R.id.tv_zhuan_sum);
        et_zhuan_money = findView(R.id.et_zhuan_money);
        // Same two-decimal mirroring, into the exclusive-packet sum label.
        et_zhuan_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("et_zhuan_money", s.toString());
                String input = s.toString();

                // 创建正则表达式模式
                Pattern pattern = Pattern.compile("\\d+\\.\\d{2}");
                Matcher matcher = pattern.matcher(input);

                if (matcher.find()) {
                    String result = matcher.group();
                    tv_zhuan_sum.setText(result);
                } else {
                    tv_zhuan_sum.setText(input);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_zhuan_remark = findView(R.id.et_zhuan_remark);
        bt_zhuan_submit = findView(R.id.bt_zhuan_submit);
        bt_zhuan_submit.setOnClickListener(this);


        //已指定好友时直接选择专属红包
        if (!TextUtils.isEmpty(friendId)) {
            selectRed = 1;

            ll_pinshouqi.setVisibility(View.GONE);
            ll_zhuanshu.setVisibility(View.VISIBLE);

            tv_redtype.setText("专属红包");

            receiveUserId = friendId;

            if (!TextUtils.isEmpty(friendName)) {
                tv_zhuan_name.setText(friendName);
            }

        }

        // Created before showPass, which attaches the password listener to this instance.
        payDialog = new PayDialog(getContext());

        showPass();


    }

    @Override
    public void onClick(View v) {

        // All clickable views share this handler and are told apart by id. Each submit branch
        // returns early on the first failed check and shows a toast; only a fully valid form opens
        // the pay dialog.
        if (v.getId() == R.id.ll_selectred) {
            showSelectPictureDialog();
        } else if (v.getId() == R.id.bt_pin_submit) {//拼手气红包

            String pin_count = et_pin_red_count.getText().toString();
            String pin_money = et_pin_money.getText().toString();

            // Checks run in order: count present, amount parseable, amount within 1 to 1000, count
            // not above the group size, count at most 100. For example, a 30-member group with
            // count 40 stops at the group-size check.
            if (TextUtils.isEmpty(pin_count)) {
                ToastUtils.showToast("红包个数不能为空");
                return;
            }
            if (TextUtils.isEmpty(pin_money) || !isMoney(pin_money)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }

            // The amount is parsed as a double, so "1000" passes and "1000.01" is rejected.
            if (Double.parseDouble(pin_money) > 1000) {
                ToastUtils.showToast("红包金额不能大于1000");
                return;
            }

            if (Double.parseDouble(pin_money) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            }

            if (Integer.parseInt(pin_count) > Integer.parseInt(groupNumbers)) {
                ToastUtils.showToast("红包数量不能超过群人数");
                return;
            }
            if (Integer.parseInt(pin_count) > 100) {
                ToastUtils.showToast("最多不能100个红包");
                return;
            } else {
                // selectRed is reset to 0 here because the type dialog may have left it at 1.
                selectRed = 0;
                selectType = "luck";
                payDialog.show();
            }

        } else if (v.getId() == R.id.bt_zhuan_submit) {//专属红包
            String zhuan_money = et_zhuan_money.getText().toString();

            // The receiver is judged by the name label, which the EventBus event or a preset
            // friendName fills in.
            if (TextUtils.isEmpty(tv_zhuan_name.getText().toString())) {
                ToastUtils.showToast("请选择发给谁");
                return;
            }

            if (TextUtils.isEmpty(zhuan_money) || !isMoney(zhuan_money)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }

            if (Double.parseDouble(zhuan_money) > 1000) {
                ToastUtils.showToast("红包金额不能大于1000");
                return;
            }

            if (Double.parseDouble(zhuan_money) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            } else {
                // selectType records the chosen kind, but the request in sendRedPacket uses its
                // own literal for it.
                selectRed = 1;
                selectType = "unique";

                payDialog.show();
            }

        } else if (v.getId() == R.id.bt_sigle_submit) {//单聊红包
            // Holds the amount text despite its name. Single-chat packets accept 1 to 5000, a
            // wider range than group packets.
            String singn_wish = et_sigle_money.getText().toString();
            if (TextUtils.isEmpty(singn_wish) || !isMoney(singn_wish)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }

            if (Double.parseDouble(singn_wish) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            }

            if (Double.parseDouble(singn_wish) > 5000) {
                ToastUtils.showToast("红包金额不能大于5000");

                return;
            } else {
                selectRed = 2;
                payDialog.show();
            }
        } else if (v.getId() == R.id.ll_select_people) {

            // Opens the member picker for this group. The picked member comes back through
            // onMoonEvent, not through onActivityResult.
            Intent intent = new Intent(getContext(), MemberMentionedExActivity.class);
            intent.putExtra("isred", "1");
            intent.putExtra("ConversationType", Conversation.ConversationType.GROUP.getValue());
            intent.putExtra("targetId", chartId);

            // FLAG_ACTIVITY_NEW_TASK starts the picker in a separate task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1095);

        } else if (v.getId() == R.id.ll_Album_red) {
            // Both skin entries open the same theme screen with the same extra and request code.
            Intent intent = new Intent(getActivity(), RedThemeActivity.class);
            intent.putExtra("type", "2");
            startActivityForResult(intent, 10004 //红包选择皮肤请求码
            );
        } else if (v.getId() == R.id.ll_Album_red_personal) {
            Intent intent = new Intent(getActivity(), RedThemeActivity.class);
            intent.putExtra("type", "2");
            startActivityForResult(intent, 10004 //红包选择皮肤请求码
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultC, Intent data) {
        super.onActivityResult(requestCode, resultC, data);
        // Only the result code 10005 is handled; the request code is not checked. The returned
        // background URL is stored in result_redBgUrl.
        if (resultC == 10005) {
            result_redBgUrl = data.getStringExtra("result_redBgUrl");

        }
    }


    /**
     * 选择红包类型
     */
    public void showSelectPictureDialog() {
        // The click listeners are set on the builder after build and show. This relies on the
        // built dialog reading them from the builder when clicked.
        SelectRedTypeBottomDialog.Builder builder = new SelectRedTypeBottomDialog.Builder();
        SelectRedTypeBottomDialog dialog = builder.build();
        dialog.show(getActivity().getSupportFragmentManager(), "select_picture_dialog");

        builder.selectShouqiClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching type only changes which header is visible and sets selectRed; entered
                // amounts stay in their fields.
                selectRed = 0;
                ll_pinshouqi.setVisibility(View.VISIBLE);
                ll_zhuanshu.setVisibility(View.GONE);
                tv_redtype.setText("拼手气红包");
                dialog.dismiss();
            }
        });
        builder.selectZhuanshuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRed = 1;
                ll_pinshouqi.setVisibility(View.GONE);
                ll_zhuanshu.setVisibility(View.VISIBLE);
                tv_redtype.setText("专属红包");
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化支付密码
     */
    public void showPass() {
        Activity activity = getActivity();
        // Keeps the soft keyboard shown for this window so the password can be typed at once.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Runs when the password field reports the password is complete: the dialog closes, the
        // packet is sent using that password, then the field is cleared so a later attempt starts
        // empty.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                //密码输入完成的回调
                payDialog.dismiss();
                sendRedPacket(str);
                payDialog.payPwdEditText.clearText();
            }

        });
    }


    private void initViewModel() {
        // Scoped to this fragment, so the view model lives as long as the fragment.
        groupNoticeInfoViewModel = ViewModelProviders.of(this).get(GroupNoticeInfoViewModel.class);
    }

    /**
     * True when Double.parseDouble accepts the text, such as "12.5"; text that fails to parse
     * returns false instead of throwing.
     */
    private boolean isMoney(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Read from SPUtil on each send; "default_theme_id" is used when nothing is stored.
     */
    private String themeId;
    /**
     * 发送红包的请求
     *
     * @param pass 支付密码
     */
    public void sendRedPacket(String pass) {
        // Keys depend on selectRed. Group requests carry action "sendGroupRedBag" and the chat id
        // as dest_id. The single-chat request has no action key and uses the chat id as both
        // dest_id and receive_id.
        Map<String, Object> paramsMap = new HashMap<>();

        if (selectRed == 0) {//拼手气红包

            String pin_count = et_pin_red_count.getText().toString();
            String pin_money = et_pin_money.getText().toString();
            String pin_wish = et_pin_remark.getText().toString();

            paramsMap.put("action", "sendGroupRedBag");
            // The amount goes through MessageUtil.formatMoney instead of being sent as typed;
            // count stays a string.
            paramsMap.put("amount", MessageUtil.formatMoney(pin_money));
            paramsMap.put("count", pin_count);
            paramsMap.put("dest_id", chartId);
            paramsMap.put("message_type", message);
            paramsMap.put("payPass", pass);
            paramsMap.put("selectType", "luck");
            // An empty wish is replaced by a fixed default greeting, the same in all three
            // branches.
            paramsMap.put("txt", pin_wish.equals("") ? "门铃一响，黄金万两" : pin_wish);
            paramsMap.put("waty", "index");

        } else if (selectRed == 1) {//专属红包

            String zhuan_money = et_zhuan_money.getText().toString();
            String zhuan_wish = et_zhuan_remark.getText().toString();

            paramsMap.put("action", "sendGroupRedBag");
            paramsMap.put("amount", MessageUtil.formatMoney(zhuan_money));
            paramsMap.put("dest_id", chartId);

            // receiveUserName may be null if the receiver came from friendId without an event.
            paramsMap.put("receive_id", receiveUserId);
            paramsMap.put("receive_name", receiveUserName);
            paramsMap.put("count", "1");
            paramsMap.put("message_type", message);
            paramsMap.put("payPass", pass);
            paramsMap.put("selectType", "unique");
            paramsMap.put("txt", zhuan_wish.equals("") ? "门铃一响，黄金万两" : zhuan_wish);
            paramsMap.put("waty", "index");
        } else if (selectRed == 2) {//单聊红包

            String singn_money = et_sigle_money.getText().toString();
            String redEnvelopesText = et_sigle_remark.getText().toString();

            paramsMap.put("amount", MessageUtil.formatMoney(singn_money));
            paramsMap.put("payPass", pass);
            paramsMap.put("dest_id", chartId);
            paramsMap.put("txt", redEnvelopesText.equals("") ? "门铃一响，黄金万两" : redEnvelopesText);
            paramsMap.put("message_type", message);
            paramsMap.put("selectType", "unique");
            paramsMap.put("count", "1");
            // In a private chat the chat id is the other user, so it also names the receiver.
            paramsMap.put("receive_id", chartId);

        }

        /**
         * 发送红包
         */
        Gson gson = new Gson();
        // 日志中不输出支付密码
        Map<String, Object> logParams = new HashMap<>(paramsMap);
        logParams.remove("payPass");
        Log.d("sendGroupRedBag", "请求参数" + gson.toJson(logParams));
        showLoadingDialog("正在发送");
        SendRedPacketDTO sendRedPacketDTO = new SendRedPacketDTO();
        // Theme and background are read now, before the request, and reused in the callback for
        // the message payload.
        themeId = (String) SPUtil.get(getContext(), "themeId", "default_theme_id");
         redBgUrl = (String) SPUtil.get(getContext(), "redBgUrl", "");

        // sendRedPacketDTO is passed into the call, and onSuccess reads its add time and id for
        // the message.
        OkHttp3Utils.doPostJsonT(getActivity(), "/redpacket/send", paramsMap,
                new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        // On failure the loading dialog is closed and the user is told. No chat
                        // message is sent and the page stays open.
                        dismissLoadingDialog();
                        ToastUtils.showToast("红包发送失败");
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        dismissLoadingDialog();

                        // Both branches build the same message payload. The payment parameters
                        // plus time, id, author id, theme and background are serialized into the
                        // RedMessage, with payPass removed first so the password never reaches the
                        // chat.
                        if (selectRed == 1) {
                            paramsMap.put("time", sendRedPacketDTO.getAddTime());
                            paramsMap.put("id", sendRedPacketDTO.getId());
                            paramsMap.put("authorId", netUserCache.getUserCache().getId());
                            paramsMap.put("themeId", themeId);
                            paramsMap.put("redBgUrl", redBgUrl);
                            paramsMap.remove("payPass");

                            RedMessage redMessage = RedMessage.obtain("[红包]", gson.toJson(paramsMap));

                            // chartType 2 sends to a group conversation; any other value sends to
                            // a private one with the same target id.
                            Message mMessage = Message.obtain(chartId, chartType == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, redMessage);


                            // "收到一个红包" is the push content for receivers. On success the page
                            // finishes; on error it stays open so the user sees the toast.
                            RongIM.getInstance().sendMessage(mMessage, "收到一个红包", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    ToastUtils.showToast("发送成功");
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showToast("红包消息发送失败");
                                }
                            });
                        } else {
                            // themeId + "" makes the stored theme a string in the payload.
                            paramsMap.put("themeId", themeId+"");
                            paramsMap.put("redBgUrl", redBgUrl);
                            paramsMap.put("time", sendRedPacketDTO.getAddTime());
                            paramsMap.put("id", sendRedPacketDTO.getId());
                            paramsMap.put("authorId", netUserCache.getUserCache().getId());
                            paramsMap.remove("payPass");

                            RedMessage redMessage = RedMessage.obtain("[红包]", gson.toJson(paramsMap));

                            Message mMessage = Message.obtain(chartId, chartType == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, redMessage);


                            RongIM.getInstance().sendMessage(mMessage, "收到一个红包", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    ToastUtils.showToast("发送成功");
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showToast("红包消息发送失败");
                                }
                            });
                        }


                    }
                }, sendRedPacketDTO);
    }


    public void initGroupMember() {
        // The observer is tied to the activity lifecycle. LOADING updates are ignored, and any
        // later update with data replaces groupNumbers, for example memberCount 30 gives "30".
        groupNoticeInfoViewModel.getGroupInfo(chartId).observe(getActivity(), new Observer<Resource<GroupEntity>>() {
            @Override
            public void onChanged(Resource<GroupEntity> groupEntityResource) {

                if (groupEntityResource.status == Status.LOADING) {

                } else {
                    if (groupEntityResource.data != null) {
                        GroupEntity data = groupEntityResource.data;
                        groupNumbers = String.valueOf(data.getMemberCount());
                        Log.d("groupNumbers", groupNumbers);
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber registered in onInitView, so events stop reaching a destroyed
        // fragment.
        super.onDestroy();
        /**
         * 解绑eventbus
         */
        EventBus.getDefault().unregister(this);
    }

    private String selectType = "luck";//luck-手气红包 unique-专属红包

    /**
     * 消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SystemMessageEvent event) {
        Log.d("onMoonEvent", event.getMessage());
        if (!TextUtils.isEmpty(event.getMessage())) {
            String content = event.getMessage();
            // The message is expected as id, the text daomenkou, then name, e.g.
            // "id1daomenkouname1" gives id "id1" and name "name1". The limit -1 keeps empty
            // trailing parts, and with no separator the whole text is the id and the name is
            // empty.
            String[] split = content.split("daomenkou", -1);
            String id = split[0];
            String name = split.length > 1 ? split[1] : "";
            // An empty name leaves the label unchanged, but the receiver id and name are still
            // overwritten below.
            if (!TextUtils.isEmpty(name)) {
                tv_zhuan_name.setText(name);
            }

            receiveUserId = id;
            receiveUserName = name;

        }
    }


    @Override
    protected void showLoading(String argument) {
    }

    @Override
    protected void hideLoading() {

    }
}
