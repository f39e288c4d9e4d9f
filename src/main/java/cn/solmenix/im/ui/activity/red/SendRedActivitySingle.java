/*
 * Lets the user fill in a red packet in a private or group chat, checks the amount and count, asks
 * for a payment password and posts the packet to the server, then sends the result as a chat
 * message. A submit button sets selectRed, PayDialog's finish listener passes the password to
 * sendRedPacket, and selectRed decides which form's fields go into the request. paramsMap is
 * shared across these steps: it holds the request body, then gets the server id and time added
 * before being serialized as the message payload. The receiver comes from either friendId or a
 * SystemMessageEvent. initView must run after chartType is read and before showPass.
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

import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.event.SystemMessageEvent;
import cn.solmenix.im.im.message.RedMessage;
import cn.solmenix.im.model.DTO.SendRedPacketDTO;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.MemberMentionedExActivity;
import cn.solmenix.im.ui.activity.YsWebViewActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.SelectRedKindsBottomDialog;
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
 * Listens for clicks on its own views, and receives SystemMessageEvent through EventBus while it
 * is registered between onCreate and onDestroy.
 */
public class SendRedActivitySingle extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_ed_kinds;
    private LinearLayout ll_selectred;
    private LinearLayout ll_pinshouqi;
    private LinearLayout ll_sigle_red;
    private LinearLayout ll_zhuanshu;
    private LinearLayout ll_group_red;
    private ImageView btn_left;
    private TextView tv_redtype;
    private TextView tv_zhuan_name;
    private TextView tv_sigle_sum;
    private TextView tv_pin_sum;
    private TextView tv_zhuan_sum;
    private TextView tv_red_kinds;
    private Button bt_pin_submit;
    private Button bt_zhuan_submit;
    private Button bt_sigle_submit;
    /**
     * Chooses which form sendRedPacket reads: 0 is the lucky group packet, 1 is the exclusive or
     * general packet, and 2 is the single-chat packet.
     */
    private int selectRed = 0;
    /**
     * Sent as message_type. initView sets it to 3 for a group chat and 1 for any other chat.
     */
    private int message = 0;
    private EditText et_pin_red_count;
    private EditText et_pin_money;
    private EditText et_pin_remark;
    private EditText et_zhuan_money;
    private EditText et_zhuan_remark;
    private EditText et_sigle_remark;
    private EditText et_sigle_money;

    private String selectType = "luck";
    private String chartId;
    private String friendId;
    private String friendName;
    /**
     * The value 2 means a group chat. Any other value is treated as private when the message
     * conversation type is chosen.
     */
    private int chartType = 1;
    private HashMap<String, Object> map = new HashMap<>();
    private GroupNoticeInfoViewModel groupNoticeInfoViewModel;
    /**
     * Holds the group member count as text for the lucky-packet count check. Until the group info
     * arrives it stays "1", so a count of 2 is rejected at that point.
     */
    private String groupNumbers="1";
    /**
     * Set by onMoonEvent, or from friendId in initView, and sent as receive_id for the exclusive
     * packet.
     */
    private String receiveUserId;
    private String receiveUserName;
    private ImageView iv_argeen;
    private TextView tv_red_xy;
    /**
     * The value 1 means cash and 4 means wind chime. It picks which SharedPreferences key onResume
     * reads for the background image.
     */
    private int redType=1;
    // 默认密码键盘弹窗
    private PayDialog payDialog;
    /**
     * Passed to RedThemeActivity as its "type" extra. The kinds dialog sets it to 2 for cash and 1
     * for wind chime.
     */
    private int redThemeType=2;
    /**
     * sendRedPacket reloads this from SharedPreferences before each send, so a value from
     * onActivityResult does not survive into the message.
     */
    private String themeId="";
    private LinearLayout ll_select_people;
    // 红包主题背景
    private SelectableRoundedImageView et_pin_theme;
    private LinearLayout ll_Album_red;
    /**
     * Filled from the RedThemeActivity result and copied into the chat message payload as
     * redBgUrl.
     */
    private String result_redBgUrl="";
    /**
     * Request body, reused as the message payload. It is never cleared, so keys written by one
     * branch of sendRedPacket stay in the map for later sends.
     */
    Map<String,Object> paramsMap = new HashMap<>();
    private String redBgUrlMy;
    private String redId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because initView uses chartType to pick the group or
        // single layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red);
        chartType = getIntent().getIntExtra("chartType", 1);
        chartId = getIntent().getStringExtra("chartId");
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initViewModel();
        // Only group chats load the member count used to check the lucky-packet count.
        if (chartType == 2) {
            initGroupMember();
        }
        // Starts with type 1 to match the cash kind shown by default. The kinds dialog may replace
        // it with 4.
        paramsMap.put("type",1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a background stored under either key while this screen was
        // hidden is shown on return.
        if (redType==1){
            redBgUrlMy = (String)SPUtil.get(this,"redBgUrl","");
        }else {
            redBgUrlMy = (String)SPUtil.get(this,"redBgUrlWind","");
        }
        // An empty string is the SharedPreferences default, meaning nothing is stored, so the
        // bundled default drawable is used.
        if ("".equals(redBgUrlMy)){
            et_pin_theme.setBackgroundResource(R.drawable.red_bgdefault);
        }else {
            Glide.with(this).load(redBgUrlMy).into(et_pin_theme);
        }
    }

    /**
     * Binds views and watchers, chooses the group or single layout from chartType, and prepares
     * the password dialog.
     */
    public void initView() {
        ll_select_people = findViewById(R.id.ll_select_people);
        ll_Album_red = findViewById(R.id.ll_Album_red);
        ll_select_people.setOnClickListener(this);
        ll_Album_red.setOnClickListener(this);
        et_sigle_remark = findViewById(R.id.et_sigle_remark);
        et_sigle_money = findViewById(R.id.et_sigle_money);
        tv_sigle_sum = findViewById(R.id.tv_sigle_sum);
        tv_red_kinds = findViewById(R.id.tv_red_kinds);
        et_pin_theme = findViewById(R.id.et_pin_theme);
        // Echoes the single-chat amount into tv_sigle_sum as a two-decimal figure on each
        // keystroke.
        et_sigle_money.addTextChangedListener(new TextWatcher() {
            private BigDecimal bigDecimal;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("et_sigle_money",charSequence.toString());
                String text = charSequence.toString();
                // Finds the first run of digits, a dot and exactly two digits. For "12.345" the
                // match is "12.34", which is shown as 12.34. For "12.3" there is no match, so the
                // whole text gives 12.30.
                Pattern pattern = Pattern.compile("\\d+\\.\\d{2}");
                Matcher matcher = pattern.matcher(text);
                // On empty text the label is left unchanged rather than cleared.
                if (text.isEmpty()) {
                    return;
                }
                if (matcher.find()){
                    String result1 = matcher.group();
                    bigDecimal = new BigDecimal(result1);
                }else {
                    try {
                        bigDecimal = new BigDecimal(text);
                    } catch (NumberFormatException e) {
                        // Text such as "." cannot be parsed, so the label keeps its previous
                        // value.
                        return;
                    }
                }
                // Rounding mode 4 is half-up. The value passes through a double before
                // DecimalFormat pads it, so "5" is shown as 5.00.
                double result = bigDecimal.setScale(2,4).doubleValue();
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                tv_sigle_sum.setText(decimalFormat.format(result));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ll_ed_kinds = findViewById(R.id.ll_ed_kinds);
        ll_ed_kinds.setOnClickListener(this);
        bt_sigle_submit = findViewById(R.id.bt_sigle_submit);
        bt_sigle_submit.setOnClickListener(this);
        btn_left = findViewById(R.id.btn_left);
        iv_argeen = findViewById(R.id.iv_argeen_red);
        ll_selectred = findViewById(R.id.ll_selectred);
        ll_selectred.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        ll_pinshouqi = findViewById(R.id.ll_pinshouqi);
        ll_zhuanshu = findViewById(R.id.ll_zhuanshu);
        tv_redtype = findViewById(R.id.tv_redtype);
        ll_group_red = findViewById(R.id.ll_group_red);
        ll_sigle_red = findViewById(R.id.ll_sig_red);
        tv_red_xy = findViewById(R.id.tv_red_xy);
        tv_red_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the red packet agreement in the in-app web view, with the current user's
                // id appended to the page address.
                Intent intent = new Intent(SendRedActivitySingle.this, YsWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.app.example/bonus?mengID=" + netUserCache.getUserCache().getId());
                startActivity(intent);
            }
        });


        // Group chats show the group form and send message_type 3. Everything else shows the
        // single-chat form with type 1.
        if (chartType == 2) {
            ll_group_red.setVisibility(View.VISIBLE);
            ll_sigle_red.setVisibility(View.GONE);
            message = 3;
        } else {
            message = 1;
            ll_group_red.setVisibility(View.GONE);
            ll_sigle_red.setVisibility(View.VISIBLE);
        }

        et_pin_red_count = findViewById(R.id.et_pin_red_count);
        et_pin_money = findViewById(R.id.et_pin_money);
        // The argeen field is declared further down, but field initializers run when the object is
        // constructed, so it is already true here.
        iv_argeen.setSelected(argeen);
        iv_argeen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the icon and the flag together so the visible state matches what the
                // lucky submit checks.
                iv_argeen.setSelected(!argeen);
                argeen = !argeen;
            }
        });
        // Same echo logic as the single-chat watcher. tv_pin_sum is bound a few lines later, which
        // is in time because the watcher only reads it when the text changes.
        et_pin_money.addTextChangedListener(new TextWatcher() {
            private BigDecimal bigDecimal;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("et_pin_money",charSequence.toString());
                String text = charSequence.toString();
                Pattern pattern = Pattern.compile("\\d+\\.\\d{2}");
                Matcher matcher = pattern.matcher(text);
                if (text.isEmpty()) {
                    return;
                }
                if (matcher.find()){
                    String result1 = matcher.group();
                    bigDecimal = new BigDecimal(result1);
                }else {
                    try {
                        bigDecimal = new BigDecimal(text);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                double result = bigDecimal.setScale(2,4).doubleValue();
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                tv_pin_sum.setText(decimalFormat.format(result));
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
        tv_zhuan_sum = findViewById(R.id.tv_zhuan_sum);
        et_zhuan_money = findViewById(R.id.et_zhuan_money);
        // Same echo logic for the exclusive-packet amount, written to tv_zhuan_sum.
        et_zhuan_money.addTextChangedListener(new TextWatcher() {
            private BigDecimal bigDecimal;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("et_zhuan_money",charSequence.toString());
                String text = charSequence.toString();
                Pattern pattern = Pattern.compile("\\d+\\.\\d{2}");
                Matcher matcher = pattern.matcher(text);
                if (text.isEmpty()) {
                    return;
                }
                if (matcher.find()){
                    String result1 = matcher.group();
                    bigDecimal = new BigDecimal(result1);
                }else {
                    try {
                        bigDecimal = new BigDecimal(text);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                double result = bigDecimal.setScale(2,4).doubleValue();
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                tv_zhuan_sum.setText(decimalFormat.format(result));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_zhuan_remark = findViewById(R.id.et_zhuan_remark);
        bt_zhuan_submit = findViewById(R.id.bt_zhuan_submit);
        bt_zhuan_submit.setOnClickListener(this);

        // A non-empty friendId opens the exclusive form with that friend already set as the
        // receiver.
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
        // The dialog is created before showPass because showPass attaches the finish listener to
        // it.
        payDialog = new PayDialog(this);
        showPass();
    }

    //是否同意红包服务协议变量
    private boolean argeen = true;

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Each submit branch validates its own form, records the form in
        // selectRed and shows the password dialog.
        if (view.getId() == R.id.btn_left) {
            finish();

        } else if (view.getId() == R.id.ll_selectred) {
            showSelectPictureDialog();

        } else if (view.getId() == R.id.ll_ed_kinds) {
            showSelectRedKindsDialog();

        } else if (view.getId() == R.id.bt_pin_submit) {

            // The lucky-packet submit is blocked while the agreement toggle is off.
            if (!argeen) {
                ToastUtils.showToast("请阅读并同意《红包服务协议》");
                return;
            }
            String s_pin_red_count = et_pin_red_count.getText().toString();
            String s_pin_money = et_pin_money.getText().toString();
            // Empty fields are rejected first, so the parse calls below do not see an empty string
            // or a lone dot.
            if (TextUtils.isEmpty(s_pin_red_count)) {
                ToastUtils.showToast("红包个数不能为空");
                return;
            }
            if (TextUtils.isEmpty(s_pin_money) || ".".equals(s_pin_money)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }
            // The allowed amount is 1 to 1000 inclusive. Both 1000 and 1 pass, while 1000.01 and
            // 0.99 fail.
            if (Double.parseDouble(s_pin_money) > 1000) {
                ToastUtils.showToast("红包金额不能大于1000");
                return;
            }
            if (Double.parseDouble(s_pin_money) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            }
            // The count may not exceed the group member count or 100. In a 3-member group, a count
            // of 5 is rejected by the first check.
            if (Integer.parseInt(s_pin_red_count) > Integer.parseInt(groupNumbers)) {
                ToastUtils.showToast("红包数量不能超过群人数");
                return;
            }
            if (Integer.parseInt(s_pin_red_count) > 100) {
                ToastUtils.showToast("最多不能100个红包");
                return;
            }
            // Recorded here so that sendRedPacket, which runs after the password is entered,
            // builds the lucky-packet body.
            selectRed = 0;
            selectType = "luck";
            payDialog.show();
        } else if (view.getId() == R.id.bt_zhuan_submit) {
            // The exclusive packet needs a receiver name shown in tv_zhuan_name, which is filled
            // by onMoonEvent or friendName, and an amount from 1 to 1000.
            String s_zhuan_money = et_zhuan_money.getText().toString();
            String s_zhuan_name = tv_zhuan_name.getText().toString();
            if (TextUtils.isEmpty(s_zhuan_name)) {
                ToastUtils.showToast("请选择发给谁");
                return;
            }
            if (TextUtils.isEmpty(s_zhuan_money) || ".".equals(s_zhuan_money)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }
            if (Double.parseDouble(s_zhuan_money) > 1000) {
                ToastUtils.showToast("红包金额不能大于1000");
                return;
            }           if (Double.parseDouble(s_zhuan_money) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            }
            selectRed = 1;
            selectType = "unique";
            payDialog.show();

        } else if (view.getId() == R.id.bt_sigle_submit) {
            // The single-chat packet has a higher ceiling, with amounts from 1 to 5000 accepted.
            String s_sigle_money = et_sigle_money.getText().toString();
            if (TextUtils.isEmpty(s_sigle_money) || ".".equals(s_sigle_money)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            }            if (Double.parseDouble(s_sigle_money) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            }
            if (Double.parseDouble(s_sigle_money) > 5000) {
                ToastUtils.showToast("红包金额不能大于5000");
                return;
            }
            selectRed = 2;
            payDialog.show();

        } else if (view.getId() == R.id.ll_select_people){
            // Opens the member picker for this group. onActivityResult does not handle request
            // 1095; the receiver fields are set in onMoonEvent.
            Intent intent = new Intent(this, MemberMentionedExActivity.class);
            intent.putExtra("isred","1");
            intent.putExtra("ConversationType", Conversation.ConversationType.GROUP.getValue());
            intent.putExtra("targetId", chartId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1095);
        } else if (view.getId() == R.id.ll_Album_red) {
            // Opens the theme picker for the current kind. The choice returns through
            // onActivityResult.
            Intent intent = new Intent(this, RedThemeActivity.class);
            intent.putExtra("type", ""+redThemeType);
            startActivityForResult(intent, 10004);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code rather than the request code, and reads the extras only in
        // that case.
        if (resultCode == 10004){
            themeId = data.getStringExtra("result_themeId");
            result_redBgUrl =data.getStringExtra("result_redBgUrl");
        }
    }

    /**
     * Switches between the lucky form and the exclusive form. Both the exclusive and general
     * choices set selectRed to 1 and show the same form, and differ only in the title text.
     */
    public void showSelectPictureDialog() {
        SelectRedTypeBottomDialog.Builder builder = new SelectRedTypeBottomDialog.Builder();
        SelectRedTypeBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectShouqiClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拼手气
                selectRed=0;
                ll_pinshouqi.setVisibility(View.VISIBLE);
                ll_zhuanshu.setVisibility(View.GONE);
                tv_redtype.setText("拼手气红包");
                dialog.dismiss();

            }
        });
        builder.selectZhuanshuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //专属
                selectRed=1;
                ll_pinshouqi.setVisibility(View.GONE);
                ll_zhuanshu.setVisibility(View.VISIBLE);
                tv_redtype.setText("专属红包");
                dialog.dismiss();

            }
        });
        builder.selectGeneralClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 普通
                selectRed=1;
                ll_pinshouqi.setVisibility(View.GONE);
                ll_zhuanshu.setVisibility(View.VISIBLE);
                tv_redtype.setText("普通红包");
                dialog.dismiss();

            }
        });
    }

    /**
     * Switches between cash and wind chime packets. Each choice updates the request type, the
     * theme type and redType, then reloads the background from that kind's preference key just as
     * onResume does.
     */
    public void showSelectRedKindsDialog() {
        SelectRedKindsBottomDialog.Builder builder = new SelectRedKindsBottomDialog.Builder();
        SelectRedKindsBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectShouqiClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 现金
                tv_red_kinds.setText("现金红包");
                paramsMap.put("type",1);
                redThemeType = 2;
                redType = 1;
                dialog.dismiss();
                redBgUrlMy = (String)SPUtil.get(SendRedActivitySingle.this,"redBgUrl","");
                if ("".equals(redBgUrlMy)){
                    et_pin_theme.setBackgroundResource(R.drawable.red_bgdefault);
                }else {
                    Glide.with(SendRedActivitySingle.this).load(redBgUrlMy).into(et_pin_theme);
                }
            }
        });
        builder.selectZhuanshuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //风铃
                paramsMap.put("type",4);
                redThemeType = 1;
                redType = 4;
                tv_red_kinds.setText("风铃红包");
                dialog.dismiss();
                redBgUrlMy = (String)SPUtil.get(SendRedActivitySingle.this,"redBgUrlWind","");
                if ("".equals(redBgUrlMy)){
                    et_pin_theme.setBackgroundResource(R.drawable.red_bgdefault);
                }else {
                    Glide.with(SendRedActivitySingle.this).load(redBgUrlMy).into(et_pin_theme);
                }
            }
        });
    }

    /**
     * Keeps the soft keyboard shown, and wires the password dialog so that finishing input
     * triggers the send.
     */
    public void showPass() {
        // 软键盘始终显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 密码弹框输入完毕后处理
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // The field is cleared after the send call so the next time the dialog opens it
                // starts empty.
                payDialog.dismiss();
                sendRedPacket(str);
                payDialog.payPwdEditText.clearText();
            }
        });
    }

    private void initViewModel() {
        // Scoped to this activity, and used only by initGroupMember.
        groupNoticeInfoViewModel = ViewModelProviders.of(this).get(GroupNoticeInfoViewModel.class);
    }

    /**
     * Builds the body from the form chosen by selectRed and posts it to /redpacket/send. On an
     * HTTP success it sends a RedMessage built from the same map, and the activity closes only
     * when that message is delivered.
     */
    public void sendRedPacket(String payPass) {
        if (selectRed == 0) {
            String s_pin_red_count = et_pin_red_count.getText().toString();
            String s_pin_money = et_pin_money.getText().toString();
            String s_pin_remark = et_pin_remark.getText().toString();

            // Lucky packet: the count is the typed count, and dest_id is the group.
            paramsMap.put("action","sendGroupRedBag");
            paramsMap.put("amount", MessageUtil.formatMoney(s_pin_money));
            paramsMap.put("count",s_pin_red_count);
            paramsMap.put("dest_id", chartId);
            paramsMap.put("message_type",message);
            paramsMap.put("payPass",payPass);
            paramsMap.put("selectType","luck");
            // An empty remark is replaced by the fixed greeting text, and the same is done in the
            // other two branches.
            paramsMap.put("txt",s_pin_remark.equals("")?"门铃一响，黄金万两":s_pin_remark);
            paramsMap.put("waty","index");
        } else if (selectRed == 1) {
            String s_zhuan_money = et_zhuan_money.getText().toString();
            String s_zhuan_remark = et_zhuan_remark.getText().toString();
            paramsMap.put("action","sendGroupRedBag");
            paramsMap.put("amount", MessageUtil.formatMoney(s_zhuan_money));
            paramsMap.put("dest_id", chartId);
            paramsMap.put("receive_id",receiveUserId);
            paramsMap.put("receive_name",receiveUserName);
            // The exclusive packet always carries a count of "1" and the picked receiver's id and
            // name.
            paramsMap.put("count","1");
            paramsMap.put("message_type",message);
            paramsMap.put("payPass",payPass);
            paramsMap.put("selectType","unique");
            paramsMap.put("txt",s_zhuan_remark.equals("")?"门铃一响，黄金万两":s_zhuan_remark);
            paramsMap.put("waty","index");
        } else if (selectRed == 2) {
            // Single-chat packet: the receiver is the chat target itself, so both dest_id and
            // receive_id are chartId. This branch writes no action or waty key.
            String s_sigle_money = et_sigle_money.getText().toString();
            String s_sigle_remark = et_sigle_remark.getText().toString();
            paramsMap.put("amount", MessageUtil.formatMoney(s_sigle_money));
            paramsMap.put("payPass",payPass);
            paramsMap.put("dest_id", chartId);
            paramsMap.put("txt",s_sigle_remark.equals("")?"门铃一响，黄金万两":s_sigle_remark);
            paramsMap.put("message_type",message);
            paramsMap.put("selectType","unique");
            paramsMap.put("count","1");
            paramsMap.put("receive_id",chartId);
        }

        Gson gson = new Gson();
        // The log uses a copy with the password removed. The map that is posted still carries
        // payPass.
        Map<String,Object> logParamsMap = new HashMap<>(paramsMap);
        logParamsMap.remove("payPass");
        Log.d("sendGroupRedBag","请求参数"+gson.toJson(logParamsMap));
        // Read from SharedPreferences with a fallback id, replacing any value set in
        // onActivityResult.
        themeId = (String)SPUtil.get(this,"themeId","default_theme_id");
        // Dismissed in both the failure and the success callbacks.
        showLoadingDialog("正在发送");
        // The same instance is passed to doPostJsonT, and onSuccess reads getAddTime and getId
        // from it.
        SendRedPacketDTO sendRedPacketDTO = new SendRedPacketDTO();
        OkHttp3Utils.doPostJsonT(SendRedActivitySingle.this, "/redpacket/send", paramsMap,
                new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        // Only the loading dialog is closed here; the activity stays open so the
                        // user can retry.
                        dismissLoadingDialog();
                        ToastUtils.showToast("红包发送失败");
                    }
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        dismissLoadingDialog();
                        // Both branches add redBgUrl, taken from the last RedThemeActivity result.
                        if (selectRed == 1) {
                            //专属红包
                            paramsMap.put("time", sendRedPacketDTO.getAddTime());
                            // The server id and time are added so the chat message refers to the
                            // created packet.
                            paramsMap.put("id",sendRedPacketDTO.getId());
                            paramsMap.put("themeId","" + themeId);
                            paramsMap.put("redBgUrl",result_redBgUrl);
                            // Removing payPass before serializing keeps the password out of the
                            // chat payload. The next send puts it back in its branch.
                            paramsMap.remove("payPass");
                            RedMessage rc = RedMessage.obtain("[红包]",gson.toJson(paramsMap));
                            // Targets chartId, as a group conversation when chartType is 2 and as
                            // a private one otherwise.
                            Message message = Message.obtain(chartId, chartType==2? Conversation.ConversationType.GROUP:Conversation.ConversationType.PRIVATE, rc);
                            // The push text is fixed. onSuccess closes the screen, while onError
                            // only shows a toast and leaves the form open.
                            RongIM.getInstance().sendMessage(message, "收到一个红包", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    ToastUtils.showToast("发送成功");
                                    finish();
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showToast("红包消息发送失败");
                                }
                            });

                        } else {
                            // The lucky and single-chat packets follow the same steps as the
                            // exclusive branch.
                            paramsMap.put("time", sendRedPacketDTO.getAddTime());
                            paramsMap.put("id",sendRedPacketDTO.getId());
                            paramsMap.put("themeId","" + themeId);
                            paramsMap.put("redBgUrl",result_redBgUrl);
                            paramsMap.remove("payPass");
                            RedMessage rc = RedMessage.obtain("[红包]",gson.toJson(paramsMap));
                            Message message = Message.obtain(chartId, chartType==2? Conversation.ConversationType.GROUP:Conversation.ConversationType.PRIVATE, rc);
                            RongIM.getInstance().sendMessage(message, "收到一个红包", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    ToastUtils.showToast("发送成功");
                                    finish();
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showToast("红包消息发送失败");
                                }
                            });
                        }
                    }
                },sendRedPacketDTO);
    }

    /**
     * Observes the group info. LOADING states and null data are skipped, and each later update
     * replaces groupNumbers with the latest member count.
     */
    public void initGroupMember() {
        groupNoticeInfoViewModel.getGroupInfo(chartId).observe(this,groupInfoEntityResource -> {
            if (groupInfoEntityResource.status != Status.LOADING && groupInfoEntityResource.data != null) {
                GroupEntity groupEntity = groupInfoEntityResource.data;
                groupNumbers = String.valueOf(groupEntity.getMemberCount());
                Log.d("groupNumbers",groupNumbers);
            }


        });
    }

    /**
     * Does nothing; the send path uses showLoadingDialog and dismissLoadingDialog instead.
     */
    protected void showLoading(String message) {}

    /**
     * Also does nothing, like showLoading above.
     */
    protected void hideLoading() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no more events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes to tv_zhuan_name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SystemMessageEvent messageEvent){
        Log.d("onMoonEvent",messageEvent.getMessage());
        if (!TextUtils.isEmpty(messageEvent.getMessage())) {
            // The event text is split on a fixed separator into user id and user name. "u1" +
            // separator + "Amy" gives id u1 and name Amy. Without the separator the name is empty,
            // the label keeps its text, and receiveUserId is still replaced.
            String[] split = messageEvent.getMessage().split("daomenkou");
            String userId = split[0];
            String userName = split.length > 1 ? split[1] : "";
            if (!TextUtils.isEmpty(userName)){
                tv_zhuan_name.setText(userName);
            }
            receiveUserId = userId;
            receiveUserName = userName;
        }
    }
}
