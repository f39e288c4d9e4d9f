/*
 * Runs the account security screen: rows for phone, WX and siv_banding_alipay binding, device
 * binding, login devices, real-name status, login and pay passwords, clearing the cache and
 * clearing chat messages. onCreate builds the views and loads the device row once. onResume
 * reloads the real-name status and the binding info each time the screen returns to the front, so
 * changes made on screens opened from here show up on return. Server results are kept in the bean
 * fields: userBangDingInfosBean, bandingState and userInfoShiMing. onClick reads those fields to
 * decide between binding and unbinding, and between the verification form and the verification
 * details. Binding changes go through the shared "/user/unbind_or_bind" endpoint, with
 * interfaceType choosing the account kind.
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

public class SecuritySettingsActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout reBar;
    private TextView btnLeft;
    private NestedScrollView netSc;
    private SettingItemView siv_banding_alipay;
    private SettingItemView sivNewMessageNotificationOne;
    private SettingItemView sivNewMessageNotificationTwo;
    private SettingItemView sivNewMessageNotificationThree;
    private SettingItemView sivNewMessageNotificationFour;
    private SettingItemView sivNewMessageNotificationFive;
    private SettingItemView sivNewMessageNotificationSix;
    private SettingItemView sivNewMessageNotificationSeven;
    private SettingItemView sivNewMessageNotificationEight;
    private SettingItemView sivNewMessageNotificationNine;
    /**
     * Device description from NetworkUtils.getDevice(), read once in initView and shown in row
     * four.
     */
    private String device;
    /**
     * Target bean for the fresh WX state fetched in getBandingSate; it is read only in that
     * request's success callback.
     */
    private BandingState.ResultBean bandingState = new BandingState.ResultBean();
    /**
     * Shared binding info filled by the initBingState request and read both by its callback and by
     * the row-two and siv_banding_alipay click cases. Until a load succeeds it holds the
     * default-constructed bean.
     */
    UserBangDingInfosBean.ResultBean userBangDingInfosBean = new UserBangDingInfosBean.ResultBean();
    /**
     * False until initBingState first succeeds. The siv_banding_alipay click checks it so the
     * bind-or-unbind choice is not made on the default bean. A failed load leaves it false, so the
     * next tap retries the load.
     */
    private boolean bangDingLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting_new);
        initView();
        initViewModelDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViewModel();
        initBingState();
    }

    /**
     * Filled by the "/user/sel_cert_validity_type" request in initViewModel. Its result of 0 sends
     * a tap on a verified row five to AuthActivity rather than AuthInfoActivity.
     */
    private UserInfoShiMing userInfoShiMing = new UserInfoShiMing();


    /**
     * The success callback reads userBangDingInfosBean, the object passed to doGet, and not the
     * raw response. Each of rows one and two and siv_banding_alipay shows the bound value when the
     * matching flag is set and the "go bind" prompt otherwise. For example, with isBangZfb() true,
     * the alipay row shows getAlipayAccount().
     */
    private void initBingState() {
        OkHttp3Utils.doGet(SecuritySettingsActivity.this, "/user/bangDingInfos", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.d("", "");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Set before the rows are updated, so any later siv_banding_alipay tap acts on the
                // loaded flags.
                bangDingLoaded = true;
                if (userBangDingInfosBean.isBangDingPhone()) {
                    sivNewMessageNotificationOne.setValue("" + userBangDingInfosBean.getPhone());
                } else {
                    sivNewMessageNotificationOne.setValue("去绑定");
                }
                if (userBangDingInfosBean.isBangDingWx()) {
                    sivNewMessageNotificationTwo.setValue("" + userBangDingInfosBean.getWxNickName());
                } else {
                    sivNewMessageNotificationTwo.setValue("去绑定");
                }
                if (userBangDingInfosBean.isBangZfb()) {
                    siv_banding_alipay.setValue("" + userBangDingInfosBean.getAlipayAccount());
                } else {
                    siv_banding_alipay.setValue("去绑定");
                }
            }
        }, userBangDingInfosBean);
    }

    /**
     * Sends two independent requests and shows the cached state in between.
     */
    private void initViewModel() {
        OkHttp3Utils.doGet(this, "/user/sel_cert_validity_type", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }
        }, userInfoShiMing);
        // The cache is reloaded from this context so the real name reflects anything saved since
        // the last resume.
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();
        // Row five first shows the cached state, so it is not blank while "/user/my_realname" is
        // in flight. A success then writes the returned name into the cache and marks the row
        // verified.
        if (TextUtils.isEmpty(netUser.getReal_name())) {
            sivNewMessageNotificationFive.setValue("未实名");
        } else {
            sivNewMessageNotificationFive.setValue("已实名");
        }
        // Row five's texts here must match the literal that the row-five click case compares
        // against, or that tap will take the wrong branch.
        OkHttp3Utils.doGetString(this, "/user/my_realname", new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                netUser.setReal_name(response.getResult());
                netUserCache.saveUserCache(netUser);
                sivNewMessageNotificationFive.setValue("已实名");
            }

            @Override
            public void onFail(Call call, Exception e) {
                // A network error leaves the cached real name and the row as they are. A refusal
                // from the server (5001 when not verified) clears the cached real name and shows
                // not verified until the next successful call.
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
     * Runs only from onCreate, so row three keeps its first loaded value across onResume.
     */
    private void initViewModelDevice() {
        final OkHttp3Utils.CF stringResultCallback = new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("");

                // A null result means no device is bound, so the row shows the "go bind" prompt
                // instead of a device name.
                if (response.getResult() != null) {
                    sivNewMessageNotificationThree.setValue(response.getResult());
                } else {
                    sivNewMessageNotificationThree.setValue("去绑定");
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");

            }
        };
        OkHttp3Utils.doGetString(this, "/user/binding_device_status", stringResultCallback);
    }

    private void initView() {
        // The device is read before the views exist, then shown in row four at the end of this
        // method.
        device = NetworkUtils.getDevice();
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        RelativeLayout rlTitleContainer = (RelativeLayout) findViewById(R.id.re_bar);
        StatusBarUtils.setStatusBarTextColor(this, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setMargins(rlTitleContainer, 0, statusBarHeight, 0, 0);

        // Push the content below the status bar and the 50dp title bar
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.net_sc);
        int abBueHeight = (int) StatusBarUtils.dpToPx(this, 50.0F);
        // At density 3, the 50dp bar is 150px; with a 72px status bar, the scroll view starts
        // 222px from the top, just below the title bar.
        StatusBarUtils.setMargins(nestedScrollView, 0, abBueHeight + statusBarHeight, 0, 0);


        reBar = (RelativeLayout) findViewById(R.id.re_bar);
        btnLeft = (TextView) findViewById(R.id.btn_left);
        netSc = (NestedScrollView) findViewById(R.id.net_sc);
        sivNewMessageNotificationOne = (SettingItemView) findViewById(R.id.siv_new_message_notification_one);
        sivNewMessageNotificationTwo = (SettingItemView) findViewById(R.id.siv_new_message_notification_two);
        sivNewMessageNotificationThree = (SettingItemView) findViewById(R.id.siv_new_message_notification_three);
        sivNewMessageNotificationFour = (SettingItemView) findViewById(R.id.siv_new_message_notification_four);
        sivNewMessageNotificationFive = (SettingItemView) findViewById(R.id.siv_new_message_notification_five);
        sivNewMessageNotificationSix = (SettingItemView) findViewById(R.id.siv_new_message_notification_six);
        sivNewMessageNotificationSeven = (SettingItemView) findViewById(R.id.siv_new_message_notification_seven);
        sivNewMessageNotificationEight = (SettingItemView) findViewById(R.id.siv_new_message_notification_eight);
        sivNewMessageNotificationNine = (SettingItemView) findViewById(R.id.siv_new_message_notification_nine);
        siv_banding_alipay = (SettingItemView) findViewById(R.id.siv_banding_alipay);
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
        // Row four's value is fixed at creation and not refreshed later.
        sivNewMessageNotificationFour.setValue(device);


    }

    private void showClearDialog() {
        ClearCacheDialog.Builder builder = new ClearCacheDialog.Builder();
        builder.setContentMessage(getString(R.string.seal_set_account_dialog_clear_cache_message));
        builder.build().show(getSupportFragmentManager(), "clear_cache");
    }


    @Override
    public void onClick(View view) {
        // Each case maps one row id to its action. Ids with no case, including reBar and netSc,
        // which never register a listener, are ignored.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.siv_new_message_notification_one:
                Intent intent1 = new Intent(this, RequestCodeActivity.class);
                // Opens the code-request screen with actionType 3 and interfaceType 201, as used
                // for the phone row.
                intent1.putExtra("actionType", 3);
                intent1.putExtra("interfaceType", 201);
                startActivity(intent1);
                break;

            case R.id.siv_new_message_notification_two:
                netUserCache.getUserCache();
                // The cached flag only picks the dialog text. Both dialogs call getBandingSate on
                // confirm, and that method decides from fresh server state whether to unbind or
                // start binding.
                if (userBangDingInfosBean.isBangDingWx()) {
                    CommonDialog.Builder builder1 = new CommonDialog.Builder();
                    builder1.setContentMessage("是否解绑？");
                    builder1.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle bundle) {
                            getBandingSate();
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle bundle) {

                        }
                    });
                    builder1.build().show(getSupportFragmentManager(), "logout_dialog");
                } else {
                    CommonDialog.Builder builder1 = new CommonDialog.Builder();
                    builder1.setContentMessage("是否绑定？");
                    builder1.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle bundle) {
                            getBandingSate();
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle bundle) {

                        }
                    });
                    builder1.build().show(getSupportFragmentManager(), "logout_dialog");
                }
                break;
            case R.id.siv_new_message_notification_three:
                Intent intent = new Intent(this, DeviceBindingActivity.class);
                startActivity(intent);
                break;
            case R.id.siv_new_message_notification_four:
                Intent intent4 = new Intent(this, LoginMangerActivity.class);
                startActivity(intent4);
                break;
            case R.id.siv_new_message_notification_five:
                // This compares the row's displayed text, so the check depends on the exact
                // strings written in initViewModel. Unverified text goes straight to AuthActivity.
                // Otherwise, a result of 0 from userInfoShiMing also goes to AuthActivity, and any
                // other value opens AuthInfoActivity.
                if (sivNewMessageNotificationFive.getValue().equals("未实名")) {
                    startActivity(new Intent(this, AuthActivity.class));
                } else {
                    if (userInfoShiMing.getResult() == 0) {
                        startActivity(new Intent(this, AuthActivity.class));
                    } else {
                        startActivity(new Intent(this, AuthInfoActivity.class));
                    }
                }
                break;
            case R.id.siv_new_message_notification_six:
                Intent intent5 = new Intent(this, ResetPassActivity.class);
                // The PassType constant is sent as a JSON string from gson under "type", and the
                // same screen serves both the login password (here) and the pay password (row
                // seven).
                intent5.putExtra("type", gson.toJson(ResetPassActivity.PassType.LOGIN_PASS));
                startActivity(intent5);
                break;
            case R.id.siv_new_message_notification_seven:
                Intent intent6 = new Intent(this, ResetPassActivity.class);
                intent6.putExtra("type", gson.toJson(ResetPassActivity.PassType.PAY_PASS));
                startActivity(intent6);
                break;
            case R.id.siv_new_message_notification_eight:
                showClearDialog();
                break;
            case R.id.siv_new_message_notification_nine:
                Intent intent7 = new Intent(this, ClearChatMessageActivity.class);
                startActivity(intent7);
                break;
            case R.id.siv_banding_alipay:
                // Before the first successful load, a tap only starts a reload and returns, so the
                // user must tap again once the row has updated.
                if (!bangDingLoaded) {
                    initBingState();
                    break;
                }
                if (!userBangDingInfosBean.isBangZfb()) {
                    BindZfbDialogNew bzdn = new BindZfbDialogNew();
                    bzdn.show(getSupportFragmentManager(), "bind");
                    // The confirm callback reloads the binding info, so the row switches from the
                    // prompt to the bound account.
                    bzdn.setCfInter(new BindZfbDialogNew.Confirm() {
                        @Override
                        public void confirmCLick() {
                            initBingState();
                        }
                    });
                } else {
                    final CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setContentMessage("是否解绑？");
                    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle bundle) {
                            CommonDialog dialog = builder.build();
                            dialog.show(getSupportFragmentManager(), "logout_dialog");
                            HashMap<String, String> params = new HashMap<>();
                            // interfaceType "103" selects this account kind on the shared
                            // bind/unbind endpoint. On success the info is reloaded and the row
                            // falls back to the prompt, while a failure changes nothing.
                            params.put("interfaceType", "103");

                            OkHttp3Utils.doPostString(SecuritySettingsActivity.this, "/user/unbind_or_bind", params, new OkHttp3Utils.CF() {
                                @Override
                                public void onSuccess(Call call, BaseString response) throws IOException {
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
                        public void onNegativeClick(View v, Bundle bundle) {

                        }
                    });
                    builder.build().show(getSupportFragmentManager(), "logout_dialog");
                }
                break;
        }
    }

    /**
     * The WX row's action depends on this fresh fetch into bandingState, not on the possibly stale
     * userBangDingInfosBean. If bound, it unbinds; if not, it hands off to WXManager to start
     * binding.
     */
    private void getBandingSate() {
        OkHttp3Utils.doGet(this, SealTalkUrl.BANDING_STATE_NEW, new OkHttp3Utils.Cb() {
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
     * Posts interfaceType "100" to the shared endpoint. Unlike the siv_banding_alipay unbind, a
     * success closes this screen instead of reloading the rows.
     */
    private void unBandingWx() {

        HashMap<String, String> params = new HashMap<>();
        params.put("interfaceType", "100");
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("解绑成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("解绑失败");
            }
        });
    }
}
