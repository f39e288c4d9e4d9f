/*
 * Builds the account settings screen. It shows masked phone, WeChat, Alipay, real-name and
 * default-address values, and sends each row click to another screen or to a bind, unbind or
 * logout action. onCreate wires the views first, then starts the real-name, cert-validity and
 * address requests; onResume re-reads the binding state each time the screen comes to the front.
 * The bean fields hold server results that click handlers read later, so a row chooses between
 * bind and unbind from the last refresh. Logout and account deletion both end in finishLogout,
 * which clears pending resends, notifies the server and returns to the login page.
 */
package cn.solmenix.im.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BandingState;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DmkUserAddr;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.UserBangDingInfosBean;
import cn.solmenix.im.model.UserInfoShiMing;
import cn.solmenix.im.model.intent_util.IntentUtilX;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.AboutSealTalkActivity;
import cn.solmenix.im.ui.activity.AuthActivity;
import cn.solmenix.im.ui.activity.AuthInfoActivity;
import cn.solmenix.im.ui.activity.ChangeAccountActivityNew;
import cn.solmenix.im.ui.activity.FeedbackActivity;
import cn.solmenix.im.ui.activity.LoginNewPageActivity;
import cn.solmenix.im.ui.activity.NewMessageRemindActivity;
import cn.solmenix.im.ui.activity.PrivacyActivity;
import cn.solmenix.im.ui.activity.PromotionActivity;
import cn.solmenix.im.ui.activity.YoungerStateActivity;
import cn.solmenix.im.ui.activity.quicklysell.AddManageActivity;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.DeviceIdHelper;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.UserInfoViewModel;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.OpenAuthTask;

import io.rong.imkit.feature.resend.ResendManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One click listener serves every row and button; onClick dispatches on the view id.
 */
public class AccountSettingActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * Rows from activity_account_setting_new. The ...One, ...Two and siv_banding_alipay rows show
     * the phone, WeChat and Alipay binding values, personalityAddress shows the default address,
     * and the ...five row leads to real-name authentication.
     */
    private SettingItemView
            sivNewMessageNotification, siv_new_password_set, siv_my_info, personalityAddress,
            sivPrivacySetting,
            sivTeenagerMode,
            sivPersonalInfo,
            sivSecuritySetting,
            sivSystemAppearance,
            sivDoorbellProtocol,
            sivAboutDoorbell,
            sivFeedback,
            sivLogoutAccount,
            sivNewMessageNotificationOne,
            sivNewMessageNotificationTwo,
            siv_new_message_notification_five,
            general,
            siv_banding_alipay;
    /**
     * btnLogoutEleven opens the account-switch screen; btnLogoutTwelve logs out after a
     * confirmation dialog.
     */
    private Button btnLogoutEleven, btnLogoutTwelve;
    /**
     * tv_phone, tv_wx and tv_alipay read 去绑定 with a red tip only while the matching account is
     * unbound. tv_name shows the masked real name, or a red tip when the name is missing.
     */
    private TextView tv_name, tv_phone, tv_wx, tv_alipay;
    /**
     * Handles logout and account deletion; initViewModel observes its delete result.
     */
    private UserInfoViewModel userInfoViewModel;
    /**
     * Filled by the /user/sel_cert_validity_type request. When its result is 0, onClick sends the
     * real-name row to AuthActivity.
     */
    private UserInfoShiMing userInfoShiMing = new UserInfoShiMing();
    /**
     * Handed to the /user/bangDingInfos request as the object to fill. onSuccess and the WeChat
     * and Alipay row clicks read its flags rather than a response body, so they reflect the most
     * recent refresh.
     */
    UserBangDingInfosBean.ResultBean userBangDingInfosBean = new UserBangDingInfosBean.ResultBean();
    /**
     * Handed to the binding-state request in getBandingSate, whose success callback chooses unbind
     * or bind from its WeChat flag.
     */
    private BandingState.ResultBean bandingState = new BandingState.ResultBean();
    /**
     * Receives the /address/list entries as DmkUserAddr items for the address row.
     */
    private List<DmkUserAddr> list = new ArrayList<>();

    /**
     * Created on the main thread, so messages posted from startAlipay's worker thread are handled
     * there; message code 2 carries an Alipay AuthTask result map in msg.obj.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 2: {
                        OpenAuthTask.Callback callback = new OpenAuthTask.Callback() {
                            @Override
                            public void onResult(int code, String result, Bundle extraData) {
                                if (code == 9000) {
                                    extraData.getString("auth_code");
                                }
                            }
                        };
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };
    String htmlContent = "<html><body><span style='color: red; font-size: 6px;'>\ud83d\udd34</span></body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initViewModel and initViewModelName run, because their
        // callbacks and the cached-name logic write into tv_name and personalityAddress.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting_new);
        initView();
        initViewModel();
        initViewModelName();
    }

    /**
     * Refreshes the three binding rows from the server. A bound row shows a masked value and hides
     * its 去绑定 hint. An unbound row clears its value and shows the hint with a red tip. Runs from
     * onResume and again after a successful Alipay bind or unbind.
     */
    private void initBingState() {
        OkHttp3Utils.doGet(this, "/user/bangDingInfos", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {
                // On failure the rows keep whatever the previous refresh showed.
                Log.d("", "");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (userBangDingInfosBean.isBangDingPhone()) {
                    // The phone is masked to its first three and last four digits, e.g.
                    // 13812345678 becomes 138****5678. This needs at least four characters for the
                    // substring bounds.
                    String substring = userBangDingInfosBean.getPhone().substring(0, 3);
                    String substring1 = userBangDingInfosBean.getPhone().substring(userBangDingInfosBean.getPhone().length() - 4, userBangDingInfosBean.getPhone().length());
                    sivNewMessageNotificationOne.setValue(substring + "****" + substring1);
                    tv_phone.setVisibility(View.GONE);
                } else {
                    sivNewMessageNotificationOne.setValue("");
                    tv_phone.setText("去绑定");
                    tv_phone.setVisibility(View.VISIBLE);
                    // The red tip drawable goes in the right-hand slot, after the hint text.
                    tv_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.red_tips),
                            null);
                }
                if (userBangDingInfosBean.isBangDingWx()) {
                    sivNewMessageNotificationTwo.setValue(userBangDingInfosBean.getWxNickName());
                    tv_wx.setVisibility(View.GONE);
                } else {
                    tv_wx.setText("去绑定");
                    tv_wx.setVisibility(View.VISIBLE);
                    sivNewMessageNotificationTwo.setValue("");
                    tv_wx.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.red_tips),
                            null);
                }

                if (userBangDingInfosBean.isBangZfb()) {
                    tv_alipay.setVisibility(View.GONE);
                    String aliName = userBangDingInfosBean.getAlipayAccount().substring(0, 1);
                    String aliPhone = userBangDingInfosBean.getAlipayAccount().substring(userBangDingInfosBean.getAlipayAccount().length() - 1, userBangDingInfosBean.getAlipayAccount().length());
                    siv_banding_alipay.setValue(aliName + "****" + aliPhone);
                } else {
                    tv_alipay.setText("去绑定");
                    tv_alipay.setVisibility(View.VISIBLE);
                    siv_banding_alipay.setValue("");
                    tv_alipay.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.red_tips),
                            null);
                }

            }

        }, userBangDingInfosBean);


    }

    /**
     * Lays the page out under the status bar. re_bar is pushed down by the status-bar height, and
     * the scroll view by that height plus 50dp, so the scroll view starts below re_bar. Every
     * clickable row and button then shares this activity as its listener.
     */
    private void initView() {
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        RelativeLayout re_bar = findViewById(R.id.re_bar);
        StatusBarUtils.setStatusBarTextColor(this, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setMargins(re_bar, 0, statusBarHeight, 0, 0);
        NestedScrollView viewById = findViewById(R.id.net_sc);
        StatusBarUtils.setMargins(viewById, 0, statusBarHeight + StatusBarUtils.dpToPx(this, 50.0F), 0, 0);
        sivNewMessageNotification = findViewById(R.id.siv_new_message_notification);
        siv_new_message_notification_five = findViewById(R.id.siv_new_message_notification_five);
        sivPrivacySetting = findViewById(R.id.siv_privacy_setting);
        sivTeenagerMode = findViewById(R.id.siv_teenager_mode);
        sivPersonalInfo = findViewById(R.id.siv_personal_info);
        sivSecuritySetting = findViewById(R.id.siv_security_setting);
        sivSystemAppearance = findViewById(R.id.siv_system_appearance);
        sivDoorbellProtocol = findViewById(R.id.siv_doorbell_protocol);
        sivAboutDoorbell = findViewById(R.id.siv_about_doorbell);
        // Shows the installed versionName, or an empty value when the package lookup fails.
        sivAboutDoorbell.setValue("" + getVersionName());
        sivFeedback = findViewById(R.id.siv_feedback);
        sivLogoutAccount = findViewById(R.id.siv_logout_account);
        general = findViewById(R.id.general);
        siv_new_password_set = findViewById(R.id.siv_new_password_set);
        siv_my_info = findViewById(R.id.siv_my_info);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_wx = findViewById(R.id.tv_wx);
        tv_alipay = findViewById(R.id.tv_alipay);
        btnLogoutEleven = findViewById(R.id.btn_logout_eleven);
        btnLogoutTwelve = findViewById(R.id.btn_logout_twelve);
        sivNewMessageNotificationOne = findViewById(R.id.siv_new_message_notification_one);
        sivNewMessageNotificationTwo = findViewById(R.id.siv_new_message_notification_two);
        personalityAddress = findViewById(R.id.personalityAddress);
        siv_banding_alipay = findViewById(R.id.siv_banding_alipay);
        siv_banding_alipay.setOnClickListener(this);
        siv_new_password_set.setOnClickListener(this);
        siv_my_info.setOnClickListener(this);
        personalityAddress.setOnClickListener(this);
        sivNewMessageNotificationOne.setOnClickListener(this);
        sivNewMessageNotificationTwo.setOnClickListener(this);
        sivNewMessageNotification.setOnClickListener(this);
        sivPrivacySetting.setOnClickListener(this);
        sivTeenagerMode.setOnClickListener(this);
        sivPersonalInfo.setOnClickListener(this);
        sivSecuritySetting.setOnClickListener(this);
        sivSystemAppearance.setOnClickListener(this);
        sivDoorbellProtocol.setOnClickListener(this);
        sivAboutDoorbell.setOnClickListener(this);
        sivFeedback.setOnClickListener(this);
        sivLogoutAccount.setOnClickListener(this);
        btnLogoutEleven.setOnClickListener(this);
        btnLogoutTwelve.setOnClickListener(this);
        siv_new_message_notification_five.setOnClickListener(this);
        general.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    private void initViewModelName() {
        // The server result replaces the cached real name and is saved back to the cache. When
        // the server refuses, the cached name is set to null, so a later click on the real-name
        // row opens AuthActivity; a network error leaves the cached name as it is.
        OkHttp3Utils.doGetString(this, "/user/my_realname", new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onFail(Call call, Exception e) {
                if (e instanceof IOException) {
                    return;
                }
                netUser.setReal_name(null);
                netUserCache.saveUserCache(netUser);
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.red_tips),
                        null);
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                netUser.setReal_name(baseString.getResult());
                netUserCache.saveUserCache(netUser);
                // An empty server result is still saved to the cache, but tv_name keeps its
                // current text.
                if (TextUtils.isEmpty(netUser.getReal_name())) {
                    return;
                }
                // Masks the name to its first and last character, e.g. 张三丰 becomes 张*丰; a
                // one-character name such as 李 shows 李*李.
                String substring = netUser.getReal_name().substring(0, 1);
                String substring1 = netUser.getReal_name().substring(netUser.getReal_name().length() - 1, netUser.getReal_name().length());
                tv_name.setText(substring + "*" + substring1);
            }
        });
        // Paints tv_name from the cached user right away. A missing name gets the red tip;
        // otherwise the same first-and-last masking as onSuccess is applied.
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();
        if (TextUtils.isEmpty(netUser.getReal_name())) {
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.red_tips),
                    null);
        } else {
            String substring = netUser.getReal_name().substring(0, 1);
            String substring1 = netUser.getReal_name().substring(netUser.getReal_name().length() - 1, netUser.getReal_name().length());
            tv_name.setText(substring + "*" + substring1);
        }
    }


    /**
     * Looks up this package's PackageInfo and returns its versionName; if NameNotFoundException is
     * thrown, the trace is printed and "" is returned.
     */
    private String getVersionName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Registers the delete-account observer and starts two lookups whose results land in
     * userInfoShiMing and list. It also loads the inherited netUserCache and netUser used by the
     * click handlers.
     */
    private void initViewModel() {
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        userInfoViewModel.getDeleteAccountResult()
                .observe(this, new Observer<Resource<Void>>() {
                    @Override
                    public void onChanged(Resource<Void> resource) {
                        // SUCCESS runs finishLogout(true) and LOADING does nothing. Any other
                        // status only shows the failure toast and leaves the user on this screen.
                        if (resource.status == Status.SUCCESS) {
                            showToast(R.string.common_delete_successful);
                            finishLogout(true);
                        } else if (resource.status == Status.LOADING) {

                        } else {
                            showToast(R.string.seal_mine_set_account_dialog_delete_failed_message);
                        }
                    }
                });
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();
        // Both callbacks are empty because userInfoShiMing is read later, when the real-name row
        // is clicked.
        OkHttp3Utils.doGet(this, "/user/sel_cert_validity_type", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }
        }, userInfoShiMing);
        OkHttp3Utils.doGetList(this, "/address/list", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Shows the first entry whose uaDefault is 1. It joins the first character of
                // getUaAddress with the last of getAddress, e.g. 北京市朝阳区 and 幸福路8号 give 北****号.
                // With no default entry the row keeps its value.
                for (int g = 0; g < list.size(); g++) {
                    if (list.get(g).getUaDefault() == 1) {
                        String substring = list.get(g).getUaAddress().substring(0, 1);
                        String substring1 = list.get(g).getAddress().substring(list.get(g).getAddress().length() - 1, list.get(g).getAddress().length());
                        personalityAddress.setValue(substring + "****" + substring1);
                        break;
                    }
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, list, DmkUserAddr.class);

    }

    /**
     * Fetches the current binding state into bandingState and acts on its WeChat flag: bound leads
     * to unBandingWx, unbound starts binding through WXManager. Both WeChat dialogs call this, so
     * the action follows the fresh server state, not the userBangDingInfosBean flag that chose the
     * dialog text.
     */
    private void getBandingSate() {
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

    /**
     * Posts interfaceType 100 to /user/unbind_or_bind. On success it toasts and closes this
     * screen, so the new state shows the next time the screen is opened.
     */
    private void unBandingWx() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("interfaceType", "100");
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", stringObjectMap, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("解绑失败");

            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("解绑成功");
                finish();
            }
        });
    }

    /**
     * Most rows just open their screen. siv_personal_info and siv_my_info both open
     * MyAccountActivityNew, siv_logout_account opens PromotionActivity, btn_logout_eleven opens
     * ChangeAccountActivityNew, and btn_logout_twelve asks before logging out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.siv_new_message_notification:
                Intent intent = new Intent(AccountSettingActivityNew.this, NewMessageRemindActivity.class);
                startActivity(intent);
                break;
            case R.id.siv_privacy_setting:
                Intent intentPrivacy = new Intent(AccountSettingActivityNew.this, PrivacyActivity.class);
                startActivity(intentPrivacy);
                break;
            case R.id.siv_teenager_mode:
                Intent intentTeenager = new Intent(AccountSettingActivityNew.this, YoungerStateActivity.class);
                startActivity(intentTeenager);
                break;
            case R.id.siv_personal_info:
                Log.d("", "");
                Intent intent1 = new Intent(AccountSettingActivityNew.this, MyAccountActivityNew.class);
                startActivity(intent1);
                break;
            case R.id.siv_security_setting:
                Intent intentSecurity = new Intent(AccountSettingActivityNew.this, SecuritySettingsActivity.class);
                startActivity(intentSecurity);
                break;
            case R.id.siv_system_appearance:
                Intent intentSystemAppearance = new Intent(AccountSettingActivityNew.this, SystemAppearanceActivity.class);
                startActivity(intentSystemAppearance);
                break;
            case R.id.siv_doorbell_protocol:
                Intent intentDoorbellProtocol = new Intent(AccountSettingActivityNew.this, ProtocolActivity.class);
                startActivity(intentDoorbellProtocol);
                break;
            case R.id.siv_about_doorbell:
                Intent intentAboutDoorbell = new Intent(AccountSettingActivityNew.this, AboutSealTalkActivity.class);
                startActivity(intentAboutDoorbell);
                break;
            case R.id.siv_feedback:
                Intent intentFeedback = new Intent(AccountSettingActivityNew.this, FeedbackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.siv_logout_account:
                Intent promotion = new Intent(AccountSettingActivityNew.this, PromotionActivity.class);
                startActivity(promotion);
                break;
            case R.id.btn_logout_eleven:

                Intent intent11 = new Intent(AccountSettingActivityNew.this, ChangeAccountActivityNew.class);
                startActivity(intent11);
                break;
            case R.id.btn_logout_twelve:
                showExitDialog();
                break;
            case R.id.btn_left:
                finish();

                break;
            case R.id.siv_new_password_set:
                startActivity(new Intent(this, PasswordSetActivity.class));
                break;
            case R.id.siv_my_info:
                startActivity(new Intent(this, MyAccountActivityNew.class));
                break;
            case R.id.siv_new_message_notification_one:
                // Phone binding is left to IntentUtilX.checkBanding; onResume refreshes the row
                // whenever this screen returns to the front.
                IntentUtilX.checkBanding(this);
                break;
            case R.id.siv_new_message_notification_two:
                netUserCache.getUserCache();
                // The dialog text follows the last bangDingInfos refresh, while the confirm button
                // in either branch defers to getBandingSate.
                if (userBangDingInfosBean.isBangDingWx()) {
                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setContentMessage("是否解绑微信？");
                    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle data) {
                            getBandingSate();
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle data) {

                        }
                    });
                    builder.build().show(getSupportFragmentManager(), "logout_dialog");
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setContentMessage("是否绑定？");
                    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle data) {
                            getBandingSate();
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle data) {

                        }
                    });
                    builder.build().show(getSupportFragmentManager(), "logout_dialog");
                }
                break;
            case R.id.siv_new_message_notification_five:
                // A null cached name always leads to AuthActivity. An empty but non-null name goes
                // on to the result check, where 0 also leads to AuthActivity and any other value
                // opens AuthInfoActivity.
                if (netUser.getReal_name() == null) {
                    startActivity(new Intent(this, AuthActivity.class));
                } else {
                    if (userInfoShiMing.getResult() == 0) {
                        startActivity(new Intent(this, AuthActivity.class));
                    } else {
                        Intent intentAuth = new Intent(this, AuthInfoActivity.class);
                        startActivity(intentAuth);
                    }
                }
                break;
            case R.id.personalityAddress:
                // If AddManageActivity cannot be started, the error is logged and the click has no
                // other effect.
                try {
                    Intent intent2 = new Intent(AccountSettingActivityNew.this, AddManageActivity.class);
                    startActivity(intent2);
                } catch (Exception e) {
                    Log.e("MyAccountActivityNew", "start AddManageActivity error: ", e);
                }
                break;
            case R.id.general:
                Intent generalIntent = new Intent(AccountSettingActivityNew.this, GeneralActivity.class);
                startActivity(generalIntent);
                break;
            case R.id.siv_banding_alipay:
                // Unbound: fetches auth info and starts the Alipay authorization flow, which ends
                // in BindZfb. Bound: asks for confirmation first.
                if (!userBangDingInfosBean.isBangZfb()) {
                    getAuthInfo();
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setContentMessage("是否解绑支付宝？");
                    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle data) {
                            CommonDialog finalBuilder = builder.build();
                            finalBuilder.show(getSupportFragmentManager(), "logout_dialog");
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            // interfaceType 103 unbinds Alipay. On success initBingState refreshes
                            // the rows; a failure shows nothing.
                            stringObjectMap.put("interfaceType", "103");
                            OkHttp3Utils.doPostString(AccountSettingActivityNew.this, "/user/unbind_or_bind", stringObjectMap, new OkHttp3Utils.StringResultCallback() {
                                @Override
                                public void onSuccess(Call call, BaseString baseString) throws IOException {
                                    ToastUtils.showToast("解绑成功");
                                    initBingState();
                                }

                                @Override
                                public void onFail(Call call, Exception e) {

                                }
                            });
                            finalBuilder.dismiss();
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle data) {

                        }
                    });
                    builder.build().show(getSupportFragmentManager(), "logout_dialog");
                }
                break;
        }
    }


    /**
     * Confirming clears pending resends and logs out without deleting the account; cancelling does
     * nothing.
     */
    private void showExitDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage(getString(R.string.seal_mine_set_account_dialog_logout_message));
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle data) {
                ResendManager.getInstance().removeAllResendMessage();
                finishLogout(false);
            }

            @Override
            public void onNegativeClick(View v, Bundle data) {

            }
        });
        builder.build().show(getSupportFragmentManager(), "logout_dialog");
    }

    /**
     * Reports status 0 to /user/addOnlineLog with os Android, the device from NetworkUtils and the
     * id from DeviceIdHelper under the key driverId. Each callback only shows a toast.
     */
    private void onlineLog() {
        String device = NetworkUtils.getDevice();
        String deviceId = DeviceIdHelper.getDeviceId(this);
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("os", "Android");
        stringObjectMap.put("device", device);
        stringObjectMap.put("driverId", deviceId);
        stringObjectMap.put("status", 0);
        OkHttp3Utils.doPostString(this, "/user/addOnlineLog", stringObjectMap, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("");
            }
        });
    }


    /**
     * Runs in this order: clear the resend queue, ask the view model to log out or delete, send
     * the logout notice, post the offline record, start the login page, close this screen.
     * onlineLog is started before finish is called.
     */
    private void finishLogout(boolean isAccountDeleted) {

        ResendManager.getInstance().removeAllResendMessage();
        logout(isAccountDeleted);
        sendLogoutNotify();
        onlineLog();
        startActivity(new Intent(this, LoginNewPageActivity.class));
        finish();
    }

    /**
     * isAccountDeleted picks accountDelete over logout. With no view model neither call runs, but
     * finishLogout still carries on with its remaining steps.
     */
    private void logout(boolean isAccountDeleted) {
        if (userInfoViewModel != null) {
            if (isAccountDeleted) {
                userInfoViewModel.accountDelete();
            } else {
                userInfoViewModel.logout();
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the binding rows on every return, so binding changes made on other screens
        // appear here.
        super.onResume();
        initBingState();
    }

    //获取支付宝认证信息
    private void getAuthInfo() {
        // The server's result string goes straight to openAuthScheme; a failed request only shows
        // a toast and nothing is opened.
        OkHttp3Utils.doGetString(this, "/user/getAuthInfo", new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                openAuthScheme(baseString.getResult());
            }
        });

    }

    /**
     * Runs AuthTask.authV2 with the given auth info on a new thread, then posts its result map to
     * mHandler as message 2, so the result is handled on the main thread.
     */
    public void startAlipay(final String results) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask alipay = new AuthTask(AccountSettingActivityNew.this);
                Map<String, String> result = alipay.authV2(results, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(payRunnable);
        thread.start();
    }

    /**
     * 打开授权页面，跳转支付宝进行授权
     */
    public void openAuthScheme(String authInfoStr) {
        OpenAuthTask openAuthTask = new OpenAuthTask(this);
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=ALIPAY_APP_ID&scope=auth_user,id_verify&state=init");
        // Holding the activity weakly lets the callback skip BindZfb when the activity is gone by
        // the time Alipay returns.
        WeakReference<Context> weakActivity = new WeakReference<Context>(this);
        openAuthTask.execute("alipayALIPAY_APP_ID",
                OpenAuthTask.BizType.AccountAuth, // 授权行为：账号授权
                bizParams, new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String resultContent, Bundle bundle) {
                        // 把bundle里的auth_code交给服务端绑定
                        Context activity = weakActivity.get();
                        if (activity != null) {
                            String authCode = bundle.getString("auth_code");
                            BindZfb(authCode);
                        }
                    }
                }, true);


    }

    /**
     * Posts interfaceType 203 with the Alipay auth code. On success initBingState refreshes the
     * rows so the Alipay row shows the masked account; a failure shows nothing.
     */
    private void BindZfb(String authCode) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("interfaceType", "203");
        stringObjectMap.put("code", authCode);
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", stringObjectMap, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("绑定成功");
                initBingState();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }


    /**
     * Writes each key and value as key=>value on its own line, e.g. a bundle holding auth_code abc
     * gives "auth_code=>abc\n". A null bundle gives the text null, and an empty one gives an empty
     * string.
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        } else {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                sb.append(key).append("=>").append(bundle.get(key)).append("\n");
            }
            return sb.toString();
        }
    }

}
