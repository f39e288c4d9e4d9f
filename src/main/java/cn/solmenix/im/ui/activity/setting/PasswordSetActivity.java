/*
 * Builds the account and security settings screen, where each SettingItemView row shows a status
 * from the server or the local cache and opens a flow when tapped. onCreate binds the rows in
 * initView and then starts separate requests. initBingState labels the phone, WeChat and Alipay
 * rows from userBangDingInfosBean. initViewModel labels the real-name row from the cached user and
 * refreshes it from /user/my_realname, and initViewModelDevice labels the login and pay password
 * rows. onClick routes each row to its flow; the Alipay and WeChat branches choose between binding
 * and unbinding from userBangDingInfosBean, and an Alipay bind or unbind calls initBingState
 * again.
 */
package cn.solmenix.im.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BandingState;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.PasswordSet;
import cn.solmenix.im.model.UserBangDingInfosBean;
import cn.solmenix.im.model.UserInfoShiMing;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.AuthActivity;
import cn.solmenix.im.ui.activity.AuthInfoActivity;
import cn.solmenix.im.ui.activity.ClearChatMessageActivity;
import cn.solmenix.im.ui.activity.DeviceBindingActivity;
import cn.solmenix.im.ui.activity.LoginMangerActivity;
import cn.solmenix.im.ui.activity.RequestCodeActivity;
import cn.solmenix.im.ui.activity.ResetPassActivity;
import cn.solmenix.im.ui.dialog.BindZfbDialogNew;
import cn.solmenix.im.ui.dialog.ClearCacheDialog;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PasswordSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnLeft;
    private NestedScrollView netSc;
    private RelativeLayout reBar;
    /**
     * Row roles, as routed in onClick: One phone binding, Two WeChat binding, Three device
     * binding, Four login management (its value shows the device string), Five real-name
     * verification, Six login password, Seven pay password, Eight clear cache, Nine clear chat
     * history; siv_banding_alipay is the Alipay binding row.
     */
    private SettingItemView sivNewMessageNotificationOne;
    private SettingItemView sivNewMessageNotificationFour;
    private SettingItemView sivNewMessageNotificationFive;
    private SettingItemView siv_banding_alipay;
    private SettingItemView sivNewMessageNotificationSix;
    private SettingItemView sivNewMessageNotificationSeven;
    private SettingItemView sivNewMessageNotificationEight;
    private SettingItemView sivNewMessageNotificationTwo;
    private SettingItemView sivNewMessageNotificationThree;
    private SettingItemView sivNewMessageNotificationNine;
    /**
     * Result of NetworkUtils.getDevice(), shown as row Four's value.
     */
    private String device;
    /**
     * Handed to the request in getBandingSate, whose callback reads isBangDingWx from it to choose
     * between unbinding and starting a WeChat bind.
     */
    private BandingState.ResultBean bandingState = new BandingState.ResultBean();

    /**
     * Read by initBingState's callback to label the three binding rows and by onClick to choose
     * the Alipay and WeChat dialogs; until the first reply it holds a fresh ResultBean's defaults.
     */
    UserBangDingInfosBean.ResultBean userBangDingInfosBean = new UserBangDingInfosBean.ResultBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwword_setting_new);
        // initView must run first, because every request started next and initViewModel's direct
        // label write use the row views it looks up.
        initView();
        initBingState();
        initViewModel();
        initViewModelDevice();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initBingState() {
        OkHttp3Utils.doGet(this, "/user/bangDingInfos", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {

                Log.d("", "");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                // Each binding row shows the bound value (phone number, WeChat nickname, Alipay
                // account) when bound, and a prompt to bind otherwise.
                if (userBangDingInfosBean.isBangDingPhone()) {
                    sivNewMessageNotificationOne.setValue(userBangDingInfosBean.getPhone() + "");
                } else {
                    sivNewMessageNotificationOne.setValue("去绑定");
                }
                if (userBangDingInfosBean.isBangDingWx()) {
                    sivNewMessageNotificationTwo.setValue(userBangDingInfosBean.getWxNickName() + "");
                } else {
                    sivNewMessageNotificationTwo.setValue("去绑定");
                }
                if (userBangDingInfosBean.isBangZfb()) {
                    siv_banding_alipay.setValue(userBangDingInfosBean.getAlipayAccount() + "");
                } else {
                    siv_banding_alipay.setValue("去绑定");
                }
            }
        }, userBangDingInfosBean);
    }


    /**
     * 更新页面信息
     */
    private void initViewModel() {
        // userInfoShiMing goes to this request and nothing is read in the callback; the bean is
        // read later when row Five is tapped.
        OkHttp3Utils.doGet(this, "/user/sel_cert_validity_type", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }
        }, userInfoShiMing);
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();
        // The cached real name gives a label before any reply arrives: a null or empty name reads
        // as not verified.
        if (TextUtils.isEmpty(netUser.getReal_name())) {
            sivNewMessageNotificationFive.setValue("未实名");
        } else {
            sivNewMessageNotificationFive.setValue("已实名");
        }
        OkHttp3Utils.doGetString(this, "/user/my_realname", new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                // The returned name is saved to the cache, so the next time the screen opens it
                // starts with the verified label.
                netUser.setReal_name(baseString.getResult());
                netUserCache.saveUserCache(netUser);
                sivNewMessageNotificationFive.setValue("已实名");
            }

            @Override
            public void onFail(Call call, Exception e) {
                // A network error leaves the cached name and the label as they are. A refusal from
                // the server clears the cached name; the cache and the label then both read as not
                // verified until a later success.
                if (e instanceof IOException) {
                    return;
                }
                netUser.setReal_name(null);
                netUserCache.saveUserCache(netUser);
                sivNewMessageNotificationFive.setValue("未实名");
            }
        });

    }

    /**
     * Declared after initViewModel but created along with the instance, so it is non-null when
     * onCreate uses it; in onClick a result of 0 sends the user to AuthActivity even when row Five
     * reads as verified.
     */
    private UserInfoShiMing userInfoShiMing = new UserInfoShiMing();

    /**
     * 更新页面信息
     */
    private void initViewModelDevice() {
        // A local bean captured by the callback, which reads loginPassword and payPassword from it
        // and gives rows Six and Seven a done label when set or a prompt to set one when unset.
        PasswordSet.ResultBean resultBean = new PasswordSet.ResultBean();
        OkHttp3Utils.doGet(this, "/user/sel_password", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (resultBean.isLoginPassword()) {
                    sivNewMessageNotificationSix.setValue("已设置");
                } else {
                    sivNewMessageNotificationSix.setValue("去设置");
                }
                if (resultBean.isPayPassword()) {
                    sivNewMessageNotificationSeven.setValue("已设置");
                } else {
                    sivNewMessageNotificationSeven.setValue("去设置");
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, resultBean);
    }

    private void initView() {
        device = NetworkUtils.getDevice();
        // The layout is drawn under the status bar, so the top bar is pushed down by the status
        // bar height and the scroll view by that height plus 50dp; for example, a 72px status bar
        // with 50dp converting to 150px gives the scroll view a 222px top margin.
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        RelativeLayout layout = findViewById(R.id.re_bar);
        StatusBarUtils.setStatusBarTextColor(this, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setMargins(layout, 0, statusBarHeight, 0, 0);
        NestedScrollView scrollView = findViewById(R.id.net_sc);
        StatusBarUtils.setMargins(scrollView, 0, statusBarHeight + StatusBarUtils.dpToPx(this, 50), 0, 0);

        reBar = findViewById(R.id.re_bar);
        btnLeft = findViewById(R.id.btn_left);
        netSc = findViewById(R.id.net_sc);
        sivNewMessageNotificationOne = findViewById(R.id.siv_new_message_notification_one);
        sivNewMessageNotificationTwo = findViewById(R.id.siv_new_message_notification_two);
        sivNewMessageNotificationThree = findViewById(R.id.siv_new_message_notification_three);
        sivNewMessageNotificationFour = findViewById(R.id.siv_new_message_notification_four);
        sivNewMessageNotificationFive = findViewById(R.id.siv_new_message_notification_five);
        sivNewMessageNotificationSix = findViewById(R.id.siv_new_message_notification_six);
        sivNewMessageNotificationSeven = findViewById(R.id.siv_new_message_notification_seven);
        sivNewMessageNotificationEight = findViewById(R.id.siv_new_message_notification_eight);
        sivNewMessageNotificationNine = findViewById(R.id.siv_new_message_notification_nine);
        siv_banding_alipay = findViewById(R.id.siv_banding_alipay);
        // Every row and the back button share this activity as their listener, so onClick has to
        // switch on the view id.
        siv_banding_alipay.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        sivNewMessageNotificationOne.setOnClickListener(this);
        sivNewMessageNotificationTwo.setOnClickListener(this);
        sivNewMessageNotificationThree.setOnClickListener(this);
        sivNewMessageNotificationFour.setOnClickListener(this);
        sivNewMessageNotificationFive.setOnClickListener(this);
        sivNewMessageNotificationSix.setOnClickListener(this);
        sivNewMessageNotificationSeven.setOnClickListener(this);
        sivNewMessageNotificationEight.setOnClickListener(this);
        sivNewMessageNotificationNine.setOnClickListener(this);
        sivNewMessageNotificationFour.setValue(device);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.siv_banding_alipay://支付宝绑定
                // When Alipay is unbound, the bind dialog's confirm callback refreshes the rows;
                // when it is bound, the confirmation's positive button posts /user/unbind_or_bind
                // with interfaceType "103", and a success toast is followed by initBingState.
                if (!userBangDingInfosBean.isBangZfb()) {
                    BindZfbDialogNew bzdn = new BindZfbDialogNew();
                    bzdn.show(getSupportFragmentManager(), "bind");
                    bzdn.setCfInter(new BindZfbDialogNew.Confirm() {
                        @Override
                        public void confirmCLick() {
                            initBingState();
                        }
                    });
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setContentMessage("是否解绑？");
                    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle args) {
                            CommonDialog dialog = builder.build();
                            dialog.show(getSupportFragmentManager(), "logout_dialog");
                            HashMap params = new HashMap();
                            params.put("interfaceType", "103");
                            OkHttp3Utils.doPostString(PasswordSetActivity.this, "/user/unbind_or_bind", params, new OkHttp3Utils.StringResultCallback() {
                                @Override
                                public void onSuccess(Call call, BaseString baseString) throws IOException {
                                    ToastUtils.showToast("解绑成功");
                                    initBingState();
                                }

                                @Override
                                public void onFail(Call call, Exception e) {

                                }
                            });
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle args) {

                        }
                    });
                    builder.build().show(getSupportFragmentManager(), "logout_dialog");
                }

                break;

            case R.id.siv_new_message_notification_five://实名认证
                // The branch rests on the row's current label text, so it follows whichever of the
                // cached name, the my_realname reply or its refusal set the label last; a verified
                // label opens AuthInfoActivity unless userInfoShiMing's result is 0.
                if (sivNewMessageNotificationFive.getValue().equals("未实名")) {
                    startActivity(new Intent(PasswordSetActivity.this, AuthActivity.class));
                } else {
                    if (userInfoShiMing.getResult() == 0) {
                        startActivity(new Intent(PasswordSetActivity.this, AuthActivity.class));
                    } else {
                        startActivity(new Intent(PasswordSetActivity.this, AuthInfoActivity.class));
                    }
                }
                break;
            case R.id.siv_new_message_notification_one://绑定手机号
                // Opens the code request screen with actionType 3 and interfaceType 201, values
                // the receiving activity reads.
                intent = new Intent(PasswordSetActivity.this, RequestCodeActivity.class);
                intent.putExtra("actionType", 3);
                intent.putExtra("interfaceType", 201);
                startActivity(intent);
                break;
            case R.id.siv_new_message_notification_two://绑定微信
                netUserCache.getUserCache();
                // The dialog text follows the cached binding flag, but either confirmation calls
                // getBandingSate, which fetches the state again and makes the bind-or-unbind
                // choice from that reply.
                if (userBangDingInfosBean.isBangDingWx()) {
                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setContentMessage("是否解绑？");
                    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle args) {
                            getBandingSate();
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle args) {

                        }
                    });
                    builder.build().show(getSupportFragmentManager(), "logout_dialog");
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setContentMessage("是否绑定？");
                    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle args) {
                            getBandingSate();
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle args) {

                        }
                    });
                    builder.build().show(getSupportFragmentManager(), "logout_dialog");
                }
                break;
            case R.id.siv_new_message_notification_three://设备绑定
                startActivity(new Intent(PasswordSetActivity.this, DeviceBindingActivity.class));
                break;
            case R.id.siv_new_message_notification_four://登录管理
                startActivity(new Intent(PasswordSetActivity.this, LoginMangerActivity.class));
                break;
            case R.id.siv_new_message_notification_six://修改登陆密码
                intent = new Intent(PasswordSetActivity.this, ResetPassActivity.class);
                // The pass type is sent as a Gson JSON string of the PassType constant, so the
                // receiver must read the extra as JSON; rows Six and Seven differ only in
                // LOGIN_PASS versus PAY_PASS.
                intent.putExtra("type", gson.toJson(ResetPassActivity.PassType.LOGIN_PASS));
                startActivity(intent);
                break;
            case R.id.siv_new_message_notification_seven://修改支付密码
                intent = new Intent(PasswordSetActivity.this, ResetPassActivity.class);
                intent.putExtra("type", gson.toJson(ResetPassActivity.PassType.PAY_PASS));
                startActivity(intent);
                break;

            case R.id.siv_new_message_notification_eight://清理缓存
                showClearDialog();
                break;
            case R.id.siv_new_message_notification_nine://清空聊天记录
                startActivity(new Intent(PasswordSetActivity.this, ClearChatMessageActivity.class));
                break;
        }
    }

    /**
     * 获取绑定状态
     */

    private void getBandingSate() {


        // The callback reads isBangDingWx from bandingState: when bound it unbinds through
        // unBandingWx, otherwise WXManager.wxBanding starts a WeChat bind; a failure only shows a
        // toast, and neither action runs.
        OkHttp3Utils.doGet(this, SealTalkUrl.BANDING_STATE_NEW, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (bandingState.isBangDingWx()) {
                    unBandingWx();
                } else {
                    WXManager.getInstance().wxBanding();
                }
            }
        }, bandingState);
    }

    private void unBandingWx() {
        HashMap params = new HashMap();
        params.put("interfaceType", "100");
        // Posts interfaceType "100"; success closes the screen with finish() instead of refreshing
        // the rows, so the new state shows only when the screen is opened again.
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", params, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("解绑成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("解绑失败");
            }
        });
    }

    private void showClearDialog() {
        // Only builds the dialog with its message and shows it; no button listener is attached
        // here.
        ClearCacheDialog.Builder builder = new ClearCacheDialog.Builder();
        builder.setContentMessage(getString(R.string.seal_set_account_dialog_clear_cache_message));
        builder.build().show(getSupportFragmentManager(), "clear_cache");
    }

}
