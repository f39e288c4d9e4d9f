/*
 * Builds and sends "wind chime" red packets from a chat screen, either a lucky or exclusive packet
 * in a group (chartType 2) or a single-chat packet otherwise. onInitView reads the chat type and
 * target id from the intent, picks which form is visible and wires the buttons. Each submit click
 * validates its form, records the chosen kind in selectRed and opens the password dialog.
 * Finishing the password calls sendRedPacket, which posts the form to the server and, on success,
 * sends a RedMessage into the conversation. The exclusive packet's recipient arrives through an
 * EventBus SystemMessageEvent, and the group size used to cap the lucky count arrives through a
 * LiveData observer.
 */
package cn.solmenix.im.ui.fragment;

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

//风铃红包
public class WindChimeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_pinshouqi;
    private LinearLayout ll_zhuanshu;
    private LinearLayout ll_selectred;
    private TextView tv_redtype;
    private SelectableRoundedImageView iv_red_bg;
    private LinearLayout ll_group_red, ll_sigle_red;
    private EditText et_sigle_remark, et_sigle_money;
    private TextView tv_sigle_sum;
    private Button bt_sigle_submit;
    private LinearLayout ll_select_people;
    private EditText et_pin_red_count, et_pin_money, et_pin_remark;
    private TextView tv_pin_sum;
    private Button bt_pin_submit;
    private TextView tv_zhuan_name;
    private TextView tv_zhuan_sum;
    private EditText et_zhuan_money, et_zhuan_remark;
    private Button bt_zhuan_submit;
    /**
     * Chooses which branch sendRedPacket takes when building the request; it is set by the submit
     * clicks and by the type picker, so it reflects the last one used.
     */
    private int selectRed = 0;// 0拼手气红包 1 专属红包 2 单聊红包
    /**
     * Set once in onInitView from chartType (3 for group, 1 otherwise) and sent unchanged as
     * message_type in every request.
     */
    private int message = 0; //子消息类型 1单聊 3 群聊
    private String selectType = "luck";//拼手气红包:luck,专属:unique
    /**
     * Read from the launching intent with a default of 1; only the value 2 is treated as a group,
     * and any other value takes the single-chat path.
     */
    private int chartType = 1; //单聊类型 1单聊 2群聊
    private String friendId; //接收人id
    private String friendName; //接收人名字
    /**
     * Filled by onMoonEvent from the first part of the event text and sent as receive_id for
     * exclusive packets.
     */
    private String receiveUserId;
    private String receiveUserName;
    private String chartId;
    private PayDialog payDialog;
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Kept as a string and parsed on each lucky submit; it stays "1" until the group info observer
     * delivers a member count, so before that any count above 1 is rejected.
     */
    private String groupNumbers = "1";
    private GroupNoticeInfoViewModel groupNoticeInfoViewModel;
    private RelativeLayout llAlbumRed;
    private RelativeLayout ll_Album_red_personal;
    private SelectableRoundedImageView iv_red_bg_qun;
    private String redBgUrl = "";
    /**
     * Both are loaded from shared preferences just before each send and added to the chat message
     * payload, not to the server request.
     */
    private String themeId;
    private String redId;

    public WindChimeFragment() {
    }


    protected void showLoading(String msg) {

    }

    protected void hideLoading() {

    }

    /**
     * Reloads the stored background URL each time the fragment resumes, so a theme chosen in
     * another screen shows on return; an empty stored value falls back to the bundled default
     * drawable on both the single and group previews.
     */
    @Override
    public void onResume() {
        super.onResume();
        String redBgUrlWind = (String) SPUtil.get(getContext(), "redBgUrlWind", "");
        if ("".equals(redBgUrlWind)) {
            iv_red_bg.setBackgroundResource(R.drawable.red_bgdefault);
            iv_red_bg_qun.setBackgroundResource(R.drawable.red_bgdefault);
        } else {
            Glide.with(getActivity()).load(redBgUrlWind).into(iv_red_bg);
            Glide.with(getActivity()).load(redBgUrlWind).into(iv_red_bg_qun);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wind_chime;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // The chat type must be read before the group branch below and before the form visibility
        // switch further down, since both depend on it.
        chartType = intent.getIntExtra("chartType", 1);
        chartId = intent.getStringExtra("chartId");
        // Registration here is paired with the unregister in onDestroy; it lets onMoonEvent
        // receive the picked recipient.
        EventBus.getDefault().register(this);

        initViewModel();
        // Group info is only requested for group chats; in single chats groupNumbers keeps its
        // default, which is not used by the single-chat submit.
        if (chartType == 2) {
            initGroupMember();
        }
        ll_select_people = (LinearLayout) findView(R.id.ll_select_people);
        ll_select_people.setOnClickListener(this);
        llAlbumRed = (RelativeLayout) findView(R.id.ll_Album_red);
        llAlbumRed.setOnClickListener(this);
        ll_Album_red_personal = (RelativeLayout) findView(R.id.ll_Album_red_personal);
        ll_Album_red_personal.setOnClickListener(this);
        et_sigle_remark = (EditText) findView(R.id.et_sigle_remark);
        et_sigle_money = (EditText) findView(R.id.et_sigle_money);
        tv_sigle_sum = (TextView) findView(R.id.tv_sigle_sum);
        iv_red_bg_qun = (SelectableRoundedImageView) findView(R.id.iv_red_bg_qun);
        iv_red_bg = (SelectableRoundedImageView) findView(R.id.iv_red_bg);

        et_sigle_money.addTextChangedListener(new TextWatcher() {


            // Mirrors the typed amount into the total label, trimmed to the first match of digits,
            // a dot and two digits; for example "12.345" shows "12.34", while "12.3" or "12" has
            // no match and is shown as typed.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Log.d("et_sigle_money", s.toString());
                String input = s.toString();

                // 使用正则表达式匹配数字和小数点（最多两位小数）
                Pattern pattern = Pattern.compile("\\d+\\.\\d{2}");
                Matcher matcher = pattern.matcher(input);

                if (matcher.find()) {
                    // 获取匹配的字符串
                    String formattedString = matcher.group();
                    tv_sigle_sum.setText(formattedString);
                } else {
                    tv_sigle_sum.setText(input);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        bt_sigle_submit = (Button) findView(R.id.bt_sigle_submit);
        bt_sigle_submit.setOnClickListener(this);
        ll_selectred = (LinearLayout) findView(R.id.ll_selectred);
        ll_selectred.setOnClickListener(this);
        ll_pinshouqi = (LinearLayout) findView(R.id.ll_pinshouqi);
        ll_zhuanshu = (LinearLayout) findView(R.id.ll_zhuanshu);
        tv_redtype = (TextView) findView(R.id.tv_redtype);
        ll_group_red = (LinearLayout) findView(R.id.ll_group_red);
        ll_sigle_red = (LinearLayout) findView(R.id.ll_sig_red);

        // Only one of the two forms is visible at a time, and message is set here so every later
        // request carries the matching sub-type.
        if (chartType == 2) {
            ll_group_red.setVisibility(View.VISIBLE);
            ll_sigle_red.setVisibility(View.GONE);
            message = 3;
        } else {
            message = 1;
            ll_group_red.setVisibility(View.GONE);
            ll_sigle_red.setVisibility(View.VISIBLE);
        }


        et_pin_red_count = (EditText) findView(R.id.et_pin_red_count);
        et_pin_money = (EditText) findView(R.id.et_pin_money);
        // The listener reads tv_pin_sum only when the text changes, so assigning that field a few
        // lines later is enough as long as no text is set before then.
        et_pin_money.addTextChangedListener(new TextWatcher() {


            // Same two-decimal trimming as the single-chat amount, feeding the lucky packet total
            // label.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Log.d("et_pin_money", s.toString());
                String input = s.toString();

                // 使用正则表达式匹配数字和小数点（最多两位小数）
                Pattern pattern = Pattern.compile("\\d+\\.\\d{2}");
                Matcher matcher = pattern.matcher(input);

                if (matcher.find()) {
                    // 获取匹配的字符串
                    String formattedString = matcher.group();
                    tv_pin_sum.setText(formattedString);
                } else {
                    tv_pin_sum.setText(input);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });


        et_pin_remark = (EditText) findView(R.id.et_pin_remark);
        tv_pin_sum = (TextView) findView(R.id.tv_pin_sum);
        bt_pin_submit = (Button) findView(R.id.bt_pin_submit);
        bt_pin_submit.setOnClickListener(this);

        tv_zhuan_name = (TextView) findView(R.id.tv_zhuan_name);
        tv_zhuan_sum = (TextView) findView(R.id.tv_zhuan_sum);
        et_zhuan_money = (EditText) findView(R.id.et_zhuan_money);
        et_zhuan_money.addTextChangedListener(new TextWatcher() {
            // Same two-decimal trimming as the other amount fields, feeding the exclusive packet
            // total label.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Log.d("et_zhuan_money", s.toString());
                String input = s.toString();

                // 使用正则表达式匹配数字和小数点（最多两位小数）
                Pattern pattern = Pattern.compile("\\d+\\.\\d{2}");
                Matcher matcher = pattern.matcher(input);

                if (matcher.find()) {
                    // 获取匹配的字符串
                    String formattedString = matcher.group();
                    tv_zhuan_sum.setText(formattedString);
                } else {
                    tv_zhuan_sum.setText(input);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });


        et_zhuan_remark = (EditText) findView(R.id.et_zhuan_remark);
        bt_zhuan_submit = (Button) findView(R.id.bt_zhuan_submit);
        bt_zhuan_submit.setOnClickListener(this);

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
        // The dialog is created once and reused for every submit; showPass attaches the listener
        // that turns a finished password into a send.
        payDialog = new PayDialog(getContext());
        showPass();
    }


    /**
     * Routes every clickable view of the fragment by id; the three submit branches validate, set
     * selectRed and open the password dialog, and the remaining branches open the type picker or
     * other screens.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_selectred) {
            showSelectPictureDialog();
        } else if (view.getId() == R.id.bt_pin_submit) {
            String red_count = et_pin_red_count.getText().toString();
            String red_money = et_pin_money.getText().toString();
            // Checks run in order and stop at the first failure with a toast, so the later numeric
            // parses only see non-empty input that is not a lone dot.
            if (TextUtils.isEmpty(red_count)) {
                ToastUtils.showToast("红包个数不能为空");
                return;
            }

            if (TextUtils.isEmpty(red_money)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }

            if (".".equals(red_money)) {
                ToastUtils.showToast("请输入正确的红包金额");
                return;
            }

            // Lucky amounts must lie between 1 and 1000 inclusive; for example 0.5 is rejected by
            // the lower check and 1000.01 by the upper one.
            if (Double.parseDouble(red_money) > 1000) {
                ToastUtils.showToast("红包金额不能大于1000");
                return;
            }

            if (Double.parseDouble(red_money) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            }

            // Count is compared with the group size first and then with 100; with groupNumbers
            // "3", a count of 5 is rejected by the group size message even though it is under 100.
            if (Integer.parseInt(red_count) > Integer.parseInt(groupNumbers)) {
                ToastUtils.showToast("红包数量不能超过群人数");
                return;
            }
            if (Integer.parseInt(red_count) > 100) {
                ToastUtils.showToast("最多不能100个红包");
                return;
            }
            // selectType is set here for the record, but the request body writes the literal type
            // string itself.
            selectRed = 0;//拼手气红包
            selectType = "luck";
            payDialog.show();
        } else if (view.getId() == R.id.bt_zhuan_submit) {
            String money = et_zhuan_money.getText().toString();
            String toName = tv_zhuan_name.getText().toString();
            // The recipient is checked through the label text, which only onMoonEvent fills, so an
            // exclusive packet cannot be sent until an event has named someone.
            if (TextUtils.isEmpty(toName)) {
                ToastUtils.showToast("请选择发给谁");
                return;
            }

            if (TextUtils.isEmpty(money)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }

            if (".".equals(money)) {
                ToastUtils.showToast("请输入正确的红包金额");
                return;
            }

            if (Double.parseDouble(money) > 1000) {
                ToastUtils.showToast("红包金额不能大于1000");
                return;
            }

            if (Double.parseDouble(money) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            }

            selectRed = 1;//专属红包
            selectType = "unique";
            payDialog.show();
        } else if (view.getId() == R.id.bt_sigle_submit) {
            String money = et_sigle_money.getText().toString();

            if (TextUtils.isEmpty(money)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }

            if (".".equals(money)) {
                ToastUtils.showToast("请输入正确的红包金额");
                return;
            }

            // Single-chat amounts allow a wider range, from 1 to 5000 inclusive, than the group
            // forms' 1000 cap.
            if (Double.parseDouble(money) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            }

            if (Double.parseDouble(money) > 5000) {
                ToastUtils.showToast("红包金额不能大于5000");
                return;
            }


            // selectType is not changed here; the single-chat request writes its own literal type
            // value.
            selectRed = 2;//单聊红包
            payDialog.show();
        } else if (view.getId() == R.id.ll_select_people) {
            // Opens the member picker for the current group, marked with the extra "isred" so that
            // screen knows it is picking a packet recipient.
            Intent rightIntent = new Intent(getContext(), MemberMentionedExActivity.class);
            rightIntent.putExtra("isred", "1");
            rightIntent.putExtra("ConversationType", Conversation.ConversationType.GROUP.getValue());
            rightIntent.putExtra("targetId", chartId);
            rightIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(rightIntent, 1095);
        } else if (view.getId() == R.id.ll_Album_red) {
            // Both theme entries, the group one and the personal one, launch the same theme screen
            // with the same extras and request code 10004.
            Intent intent = new Intent(getActivity(), RedThemeActivity.class);
            intent.putExtra("type", "1");
            startActivityForResult(intent, 10004);
        } else if (view.getId() == R.id.ll_Album_red_personal) {
            Intent intent = new Intent(getActivity(), RedThemeActivity.class);
            intent.putExtra("type", "1");
            startActivityForResult(intent, 10004);
        }
    }

    /**
     * The picker changes only the visible form and selectRed; the entered values in the hidden
     * form are kept.
     */
    public void showSelectPictureDialog() {
        SelectRedTypeBottomDialog.Builder builder = new SelectRedTypeBottomDialog.Builder();
        SelectRedTypeBottomDialog dialog = builder.build();
        dialog.show(getActivity().getSupportFragmentManager(), "select_picture_dialog");

        builder.selectShouqiClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing lucky shows the lucky form and hides the exclusive one, and the label
                // text is updated to match.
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
     * Forces the soft keyboard to show for the password entry and installs the handler that runs
     * once the password input reports it is complete.
     */
    public void showPass() {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // The dialog is closed before sending and its input cleared afterwards, so the
                // next time it opens after a failure the password field starts empty.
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
     * Builds the request body for the kind held in selectRed, posts it to "/redpacket/send" and,
     * on success, sends the same map plus server and theme data as a RedMessage in the current
     * conversation.
     */
    public void sendRedPacket(String payPass) {
        // This local map shadows the field of the same name, so each send starts from an empty
        // body.
        Map<String, Object> map = new HashMap<>();
        if (selectRed == 0) {//拼手气红包
            String num = et_pin_red_count.getText().toString();
            String amount = et_pin_money.getText().toString();
            String remark = et_pin_remark.getText().toString();
            map.put("action", "sendGroupRedBag");
            map.put("amount", MessageUtil.formatMoney(amount));
            map.put("count", num);
            map.put("dest_id", chartId);
            map.put("message_type", message);
            map.put("payPass", payPass);
            map.put("selectType", "luck");
            // An empty remark is replaced with the fixed default greeting, so txt is never blank
            // in the request.
            map.put("txt", remark.equals("") ? "门铃一响，黄金万两" : remark);
            map.put("waty", "index");
            map.put("type", 4);

        } else if (selectRed == 1) {//专属红包
            String money = et_zhuan_money.getText().toString();
            String remark = et_zhuan_remark.getText().toString();
            map.put("action", "sendGroupRedBag");
            map.put("amount", MessageUtil.formatMoney(money));
            map.put("dest_id", chartId);
            // Recipient id and name come from the last onMoonEvent; if no event arrived, both are
            // null in the request.
            map.put("receive_id", receiveUserId);
            map.put("receive_name", receiveUserName);
            map.put("count", "1");
            map.put("message_type", message);
            map.put("payPass", payPass);
            map.put("selectType", "unique");
            map.put("txt", remark.equals("") ? "门铃一响，黄金万两" : remark);
            map.put("waty", "index");
            map.put("type", 4);
        } else if (selectRed == 2) {

            String money = et_sigle_money.getText().toString();
            String remark = et_sigle_remark.getText().toString();
            // The single-chat body has no action entry, and its receive_id is the chat target
            // itself, since in a private chat the chat id is the other user.
            map.put("amount", MessageUtil.formatMoney(money));
            map.put("payPass", payPass);
            map.put("dest_id", chartId);
            map.put("txt", remark.equals("") ? "门铃一响，黄金万两" : remark);
            map.put("message_type", message);
            map.put("selectType", "unique");
            map.put("count", "1");
            map.put("receive_id", chartId);
            map.put("type", 4);
        }
        Gson gson = new Gson();
        // The password is removed from a copy before logging, so the request log never contains it
        // while the real request still does.
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("payPass");
        Log.d("sendGroupRedBag", "请求参数" + gson.toJson(logMap));

        redBgUrl = (String) SPUtil.get(getContext(), "redBgUrl", "");
        // The theme id falls back to the literal "default_theme_id" when none was stored.
        themeId = (String) SPUtil.get(getContext(), "themeId", "default_theme_id");
        showLoadingDialog("正在发送");


        // The DTO object is handed to the post helper as its last argument, and its add time and
        // id are read back in the success callback to go into the chat message.
        SendRedPacketDTO sendRedPacketDTO = new SendRedPacketDTO();
        OkHttp3Utils.doPostJsonT(getActivity(), "/redpacket/send", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The loading dialog is closed first on both outcomes so the screen is not left
                // blocked.
                dismissLoadingDialog();
                if (selectRed == 1) {

                    map.put("time", sendRedPacketDTO.getAddTime());
                    map.put("id", sendRedPacketDTO.getId());
                    map.put("themeId", themeId);
                    map.put("redBgUrl", redBgUrl);
                    map.put("authorId", netUserCache.getUserCache().getId());
                    // payPass is removed before the map is serialised into the chat message, so
                    // the password never travels to the other chat members.
                    map.remove("payPass");

                    RedMessage content = RedMessage.obtain("[红包]", gson.toJson(map));
                    // Uses GROUP when chartType is 2 and PRIVATE otherwise, matching the form that
                    // was shown.
                    Message msg = Message.obtain(chartId, chartType == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, content);
                    RongIM.getInstance().sendMessage(msg, "收到一个红包", null, new IRongCallback.ISendMessageCallback() {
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
                    // Adds the same payload fields as the exclusive branch, so lucky and
                    // single-chat packets carry the server id, add time, theme, background and
                    // author.
                    map.put("time", sendRedPacketDTO.getAddTime());
                    map.put("id", sendRedPacketDTO.getId());
                    map.put("themeId", themeId);
                    map.put("redBgUrl", redBgUrl);
                    map.put("authorId", netUserCache.getUserCache().getId());
                    map.remove("payPass");
                    RedMessage content = RedMessage.obtain("[红包]", gson.toJson(map));
                    Message msg = Message.obtain(chartId, chartType == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, content);
                    RongIM.getInstance().sendMessage(msg, "收到一个红包", null, new IRongCallback.ISendMessageCallback() {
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

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
                ToastUtils.showToast("红包发送失败");
            }
        }, sendRedPacketDTO);
    }

    /**
     * Observes group info for chartId with the activity as lifecycle owner and stores the member
     * count as a string for the lucky count check.
     */
    public void initGroupMember() {
        groupNoticeInfoViewModel.getGroupInfo(chartId).observe(getActivity(), new Observer<Resource<GroupEntity>>() {
            @Override
            public void onChanged(Resource<GroupEntity> GroupMemberEntity) {
                // Loading states and empty data are ignored, so groupNumbers changes only when a
                // real group entity arrives.
                if (GroupMemberEntity.status != Status.LOADING && GroupMemberEntity.data != null) {
                    GroupEntity entity = GroupMemberEntity.data;
                    groupNumbers = String.valueOf(entity.getMemberCount());
                    Log.d("groupNumbers", groupNumbers);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onInitView so events no longer reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    //在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SystemMessageEvent messageEvent) {

        // Logs the raw event text before it is checked for emptiness.
        Log.d("onMoonEvent", messageEvent.getMessage());

        if (!TextUtils.isEmpty(messageEvent.getMessage())) {
            String eventMessage = messageEvent.getMessage();
            // The event text holds an id and a name joined by the literal separator "daomenkou";
            // for "u42" + separator + "Tom", the id is "u42" and the name is "Tom", and text
            // without the separator gives an empty name.
            String[] split = eventMessage.split("daomenkou");
            // This local shadows the redId field; the value is stored only as the exclusive packet
            // recipient id.
            String redId = split[0];
            String userName = split.length > 1 ? split[1] : "";

            // The label is updated only for a non-empty name, but the stored name is overwritten
            // even when empty, so the label and receiveUserName can differ.
            if (!TextUtils.isEmpty(userName)) {
                tv_zhuan_name.setText(userName);
            }
            receiveUserId = redId;
            receiveUserName = userName;
        }
    }
}
