/*
 * Shows and edits the signed-in user's profile: portrait, nickname, account, phone, gender,
 * signature, birthday, birthplace, inviter and QR code. At creation the screen reads the cached
 * user, fetches the full profile and the region list over HTTP, and observes the view model for
 * nickname and portrait-upload updates. Each row's click is routed through onClick, which either
 * opens another activity or opens a local picker. A picked birthday or region is posted to the
 * server, and its row is updated only when the server call succeeds. Changing the portrait goes
 * through a permission dialog, the image chooser, onActivityResult and then the view model upload,
 * whose observer closes the progress popup.
 */
package cn.solmenix.im.ui.activity.setting;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.DmkRegion;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.intent_util.IntentUtilX;
import cn.solmenix.im.model.qrcode.QrCodeDisplayType;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.PersonalizedSignatureActivity;
import cn.solmenix.im.ui.activity.QrCodeDisplayActivity;
import cn.solmenix.im.ui.activity.UpdateGenderActivity;
import cn.solmenix.im.ui.activity.UpdateNameActivity;
import cn.solmenix.im.ui.activity.UpdateStAccountActivity;
import cn.solmenix.im.ui.activity.quicklysell.AddManageActivity;
import cn.solmenix.im.ui.dialog.SelectPictureBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.view.DateTimePicker;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.ui.view.UserInfoItemView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.log.SLog;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.PermissionCheckUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class MyAccountActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * Header row with the portrait; clicking it starts the permission check and the image chooser.
     */
    private UserInfoItemView userInfoUiv;
    private SettingItemView nicknameSiv;
    private SettingItemView sAccountSiv;
    private SettingItemView phonenumberSiv;
    private UserInfoViewModel userInfoViewModel;
    /**
     * True when the fetched profile has no account value; only then does a click on the account
     * row open UpdateStAccountActivity.
     */
    private boolean isCanSetStAccount;
    //性别
    private SettingItemView genderSiv;
    private LoadingPopupView loadingDialog;
    /**
     * Created in initViewModel and read again in onResume, so onResume depends on initViewModel
     * having run first.
     */
    private NetUserCache netUserCache;
    /**
     * Snapshot of the cached user taken in initViewModel; onCreate reads its nickname and mobile
     * right after.
     */
    private NetUser netUser;
    /**
     * Alias of the activity for anonymous classes, which need the activity as a Context or need
     * its view model.
     */
    private MyAccountActivityNew that = this;
    //签名
    private SettingItemView personalityName;
    //出生日期
    private SettingItemView personalityDate;
    //出生地
    private SettingItemView personalityCity;
    //邀请人
    private SettingItemView myinvate;
    //快捷购买地址
    private SettingItemView personalityAddress;
    //二维码
    private SettingItemView personality_qr_code;

    //地区列表
    private RegionDTO regionDTO = new RegionDTO();
    // 地区数据结构
    private List<List<List<String>>> options3Items;
    /**
     * Index i here and index i in options2Items describe the same province, so the two-level
     * picker can pair them by position.
     */
    private ArrayList<String> options1Items;  // 省
    private List<List<String>> options2Items; // 市

    /**
     * Passed as the target of the profile GET; the success callback and the inviter click both
     * read their fields from this object, not from the raw response.
     */
    UserInfo userInfos = new UserInfo();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // initViewModel must run before the two setValue calls below because it is the method
            // that assigns netUser; if netUser is null, the outer catch logs the error and the
            // phone row keeps its layout text.
            setContentView(R.layout.activity_my_account_new);
            initView();
            initViewModel();
            nicknameSiv.setValue(netUser.getNickname());

            // A missing or empty mobile shows a prompt to bind one; otherwise the number is shown
            // masked by getPhone.
            if (netUser.getMobile() != null && !netUser.getMobile().equals("")) {
                phonenumberSiv.setValue(getPhone(netUser.getMobile()));
            } else {
                phonenumberSiv.setValue("去绑定");
            }
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "onCreate error: ", e);
        }
    }

    /**
     * Masks only 11-character strings by keeping the first 3 and the last 4 characters, e.g.
     * "abcdefghijk" becomes "abc****hijk"; strings of any other length are returned unchanged.
     */
    public String getPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private void initView() {
        try {
            // Draws the layout under the status bar, so the title bar and the scroll view are
            // pushed down by hand below.
            StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
            RelativeLayout relativeLayout = findViewById(R.id.re_bar);
            StatusBarUtils.setStatusBarTextColor(this, true);
            int height = StatusBarUtils.getStatusBarHeight(this);
            // The title bar gets a top margin equal to the status bar height so it sits just below
            // the status bar.
            StatusBarUtils.setMargins(relativeLayout, 0, height, 0, 0);

            NestedScrollView nestedScrollView = findViewById(R.id.net_sc);
            // The scroll view starts below both the status bar and a further 50dp, so its content
            // is not covered by the title bar.
            StatusBarUtils.setMargins(nestedScrollView, 0, height + StatusBarUtils.dpToPx(this, 50.0F), 0, 0);


            userInfoUiv = findViewById(R.id.uiv_userinfo);
            userInfoUiv.setOnClickListener(this);

            personalityName = findViewById(R.id.personalityName);
            personalityName.setOnClickListener(this);
            nicknameSiv = findViewById(R.id.siv_nickname);
            nicknameSiv.setOnClickListener(this);
            sAccountSiv = findViewById(R.id.siv_saccount);
            sAccountSiv.setOnClickListener(this);
            phonenumberSiv = findViewById(R.id.siv_phonenumber);
            phonenumberSiv.setOnClickListener(this);
            genderSiv = findViewById(R.id.siv_gender);
            genderSiv.setOnClickListener(this);
            personalityDate = findViewById(R.id.personalityDate);
            personalityDate.setOnClickListener(this);
            personality_qr_code = findViewById(R.id.personality_qr_code);
            personality_qr_code.setOnClickListener(this);

            personalityCity = findViewById(R.id.personalityCity);
            personalityCity.setOnClickListener(this);
            myinvate = findViewById(R.id.myinvate);
            myinvate.setOnClickListener(this);
            personalityAddress = findViewById(R.id.personalityAddress);
            personalityAddress.setOnClickListener(this);


            findViewById(R.id.btn_left).setOnClickListener(this);


            // A long press copies the displayed account text to the clipboard; returning true
            // consumes the press so the row's click handler does not also fire.
            sAccountSiv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        ClipboardManager cm = (ClipboardManager) that.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(sAccountSiv.getValue());
                        ToastUtils.showToast("已复制到剪切板");
                        return true;
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "sAccountSiv long click error: ", e);
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "initView error: ", e);
        }
    }


    private void initViewModel() {
        try {

            // The view model is scoped to this activity, so its LiveData observers below stop when
            // the activity is destroyed.
            userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
            netUserCache = new NetUserCache(this);
            netUser = netUserCache.getUserCache();
            // Any non-null user data from the view model overwrites the nickname row, including
            // the cached nickname set in onCreate.
            userInfoViewModel.getUserInfo().observe(this, userInfoResource -> {

                if (userInfoResource.data != null) {
                    UserInfo userInfo = userInfoResource.data;
                    nicknameSiv.setValue(userInfo.getName());
                }
            });

            //获取用户信息
            OkHttp3Utils.doGet(this, String.format("/user/%s", netUser.getStAccount()), new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    try {
                        SLog.d("ss_update", "userInfo == " + userInfos);
                        if (userInfos != null) {
                            ImageLoaderUtils.displayUserPortraitImage(userInfos.getPortraitUri(), userInfoUiv.getHeaderImageView());
                            // An empty or null account enables editing and shows the "not set"
                            // text; otherwise the account is shown and the account row click does
                            // nothing.
                            isCanSetStAccount = TextUtils.isEmpty(userInfos.getStAccount());
                            if (!isCanSetStAccount) {
                                sAccountSiv.setValue(userInfos.getStAccount());
                            } else {
                                sAccountSiv.setValue(getString(R.string.seal_mine_my_account_notset));
                            }
                            String gender = userInfos.getGender();
                            // An empty gender and "male" both map to the male label, "female" maps
                            // to the female label, and any other value is shown as received.
                            if (TextUtils.isEmpty(gender) || gender.equals("male")) {
                                gender = getString(R.string.seal_gender_man);
                            } else if (gender.equals("female")) {
                                gender = getString(R.string.seal_gender_female);
                            }
                            // Birthday and birthplace rows change only when the server value is
                            // non-empty, so an empty field keeps the row's layout text.
                            if (userInfos.getBirthday() != null && !userInfos.getBirthday().equals("")) {
                                personalityDate.setValue(userInfos.getBirthday());
                            }
                            if (userInfos.getAddress() != null && !userInfos.getAddress().equals("")) {
                                personalityCity.setValue(userInfos.getAddress());
                            }

                            genderSiv.setValue(gender);
                            // Only an exactly empty inviter name is skipped; a null name still
                            // reaches setValue.
                            if (!"".equals(userInfos.getPromotionUserName())) {

                                myinvate.setValue(userInfos.getPromotionUserName());
                            }


                        }
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "userInfo observer error: ", e);
                    }
                }

                @Override
                public void onFail(Call call, Exception e) {
                }
            }, userInfos);


            // Only SUCCESS and ERROR close the progress popup; any other status leaves it open
            // while the upload runs.
            userInfoViewModel.getUploadPortraitResult().observe(this, result -> {
                try {
                    if (result.status == Status.SUCCESS) {
                        dismissProSty();
                        // The new portrait URI is read from the Rong user-info cache for the
                        // current user id, not from the upload result; if that lookup throws, the
                        // catch still closes the popup.
                        ImageLoaderUtils.displayUserPortraitImage(String.valueOf(RongUserInfoManager.getInstance()
                                .getUserInfo(netUserCache.getCurrentUserId()).getPortraitUri()), userInfoUiv.getHeaderImageView());
                        showToast(R.string.profile_update_portrait_success);
                    } else if (result.status == Status.ERROR) {
                        dismissProSty();
                        showToast(R.string.profile_upload_portrait_failed);
                    }
                } catch (Exception e) {
                    dismissProSty();
                    Log.e("MyAccountActivityNew", "uploadPortraitResult observer error: ", e);
                }
            });

            // Region data is loaded once per creation; setupRegionPicker is posted to the main
            // thread because it builds UI objects.
            OkHttp3Utils.doGet(this, "/address/getRegion", new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    try {
                        runOnUiThread(() -> setupRegionPicker());
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "OkHttp3Utils success callback error: ", e);
                    }
                }

                @Override
                public void onFail(Call call, Exception e) {
                }
            }, regionDTO);

        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "initViewModel error: ", e);
        }
    }

    /**
     * Rebuilds both option lists from regionDTO on every call, so a later call replaces earlier
     * lists instead of adding to them.
     */
    private void setupRegionPicker() {
        try {
            options1Items = new ArrayList<>();
            options2Items = new ArrayList<>();
            //省份
            if (regionDTO.getProvince() != null) {
                // Cities are matched to a province by pid equal to the province id, and districts
                // to a city the same way, e.g. cities with pid "1" become the city list of the
                // province with id "1".
                for (DmkRegion province : regionDTO.getProvince()) {


                    // The loop stops at the first province with this name, so that province and
                    // all provinces after it in the list are left out of the picker.
                    if (province.getName().equals("钓鱼岛")) {
                        break;
                    }
                    ArrayList<String> city = new ArrayList<>();
                    List<List<String>> area = new ArrayList<>();

                    if (regionDTO.getCity() != null) {
                        for (DmkRegion city1 : regionDTO.getCity()) {
                            if (city1.getPid().equals(province.getId())) {
                                city.add(city1.getName());
                                ArrayList<String> arealist = new ArrayList<>();
                                if (regionDTO.getDistrict() != null) {
                                    for (DmkRegion district : regionDTO.getDistrict()) {
                                        if (district.getPid().equals(city1.getId())) {
                                            arealist.add(district.getName());

                                        }
                                    }
                                }
                                area.add(arealist);
                            }
                        }
                    }
                    // The province name and its city list are added together, which keeps the two
                    // lists the same length and aligned by index.
                    options1Items.add(province.getName());
                    options2Items.add(city);
                }
            }
            // 记录数量
            Log.d("setupRegionPicker", "options1Items size: " + (options1Items != null ? options1Items.size() : 0));
            Log.d("setupRegionPicker", "options2Items size: " + (options2Items != null ? options2Items.size() : 0));
            // With no provinces, e.g. when regionDTO has not been filled yet, no picker is built
            // and the method returns.
            if (options1Items == null || options1Items.isEmpty()) {
                return;
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    try {
                        if (!isValidIndex(options1, options1Items)) {
                            Log.e("MyAccountActivityNew", "Invalid province index: " + options1);
                            return;
                        }
                        String address = options1Items.get(options1);
                        String city = "";

                        if (isValidIndex(options1, options2Items) && !options2Items.get(options1).isEmpty()) {
                            city = options2Items.get(options1).get(options2);
                        }

                        if (!city.isEmpty()) {
                            address += " - " + city;
                        }
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "OptionsPickerView onOptionsSelect error: ", e);
                    }
                }
            }).setTitleText("地区选择").build();
            //设置联动
            pvOptions.setPicker(options1Items, options2Items);

        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "setupRegionPicker error: ", e);
        }
    }

    /**
     * Null-safe bounds check: for a list of size 3 it accepts 0, 1 and 2 and rejects -1 and 3.
     */
    private boolean isValidIndex(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * Lazily builds the lists when the birthplace row is tapped before the region response was
     * processed; if the data is still empty it returns without showing anything.
     */
    private void showRegionPicker() {
        try {
            if (options1Items == null || options2Items == null) {
                setupRegionPicker();
            }
            if (options1Items == null || options1Items.isEmpty()) {
                return;
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    try {
                        if (!isValidIndex(options1, options1Items)) {
                            Log.e("MyAccountActivityNew", "Invalid province index: " + options1);
                            return;
                        }
                        // The result is the province name, plus two spaces and the city when that
                        // province has cities, e.g. province "P" and city "C" give "P  C".
                        String address = options1Items.get(options1);
                        String city = "";
                        if (isValidIndex(options1, options2Items) && !options2Items.get(options1).isEmpty()) {
                            city = options2Items.get(options1).get(options2);
                        }
                        if (!city.isEmpty()) {
                            address += "  " + city;
                        }
                        Log.d("ssssssss", address);
                        // The combined text is sent to the server; the birthplace row is updated
                        // only in the success callback of okHttps.
                        okHttps(address);
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "showRegionPicker onOptionsSelect error: ", e);
                    }
                }
            }).setTitleText("地区选择").build();
            pvOptions.setPicker(options1Items, options2Items);
            pvOptions.show();
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "showRegionPicker error: ", e);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        try {
            // Returns early when isFastClick reports true, which drops repeated taps before any
            // row handler runs.
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_left://返回
                    try {
                        finish();
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "finish activity error: ", e);
                    }
                    break;
                case R.id.myinvate://我的邀请人
                    Intent intent = new Intent(this, MyInviterActivity.class);
                    // The inviter id, name and portrait are copied from userInfos, so before the
                    // profile fetch has finished these extras hold whatever userInfos holds at
                    // that moment.
                    intent.putExtra("promotionUserId", userInfos.getPromotionUserId());
                    intent.putExtra("promotionUserName", userInfos.getPromotionUserName());
                    intent.putExtra("promotionPortraitUri", userInfos.getPromotionPortraitUri());
                    startActivity(intent);
                    break;
                case R.id.personalityName://个性签名
                    try {
                        startActivity(new Intent(this, PersonalizedSignatureActivity.class));
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "start PersonalizedSignatureActivity error: ", e);
                    }
                    break;
                case R.id.siv_nickname://昵称
                    try {
                        startActivity(new Intent(this, UpdateNameActivity.class));
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "start UpdateNameActivity error: ", e);
                    }
                    break;
                case R.id.siv_saccount://账号
                    // Tapping the account row does nothing once an account is set; copying it is
                    // handled by the long press.
                    if (isCanSetStAccount) {
                        try {
                            startActivity(new Intent(this, UpdateStAccountActivity.class));
                        } catch (Exception e) {
                            Log.e("MyAccountActivityNew", "start UpdateStAccountActivity error: ", e);
                        }
                    }
                    break;
                case R.id.siv_phonenumber://绑定手机
                    // IntentUtilX.checkBanding is called whether or not a phone number is already
                    // bound.
                    IntentUtilX.checkBanding(this);
                    break;
                case R.id.siv_gender://性别
                    try {
                        startActivity(new Intent(this, UpdateGenderActivity.class));
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "start UpdateGenderActivity error: ", e);
                    }
                    break;
                case R.id.personalityDate://出生日期
                    try {
                        // A new bottom popup is built on every tap; back press and outside taps
                        // close it, and dragging is off.
                        DateDialog dateDialog = new DateDialog(this);

                        XPopup.Builder builder = new XPopup.Builder(this)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .enableDrag(false);
                        builder.asCustom(dateDialog).show();

                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "show DateDialog error: ", e);
                    }
                    break;
                case R.id.personalityCity://出生地
                    // showRegionPicker itself handles the case where the region data has not been
                    // processed yet.
                    if (regionDTO != null) {
                        showRegionPicker();
                    } else {
                        ToastUtils.showToast("数据加载中");
                    }
                    break;
                case R.id.personalityAddress://快捷购买设置地址
                    try {
                        startActivity(new Intent(this, AddManageActivity.class));
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "start AddManageActivity error: ", e);
                    }
                    break;

                case R.id.personality_qr_code:
                    try {
                        Intent intent2 = new Intent(this, QrCodeDisplayActivity.class);
                        // The QR code screen gets the current Rong user id and the private display
                        // type.
                        intent2.putExtra("target_id", RongIM.getInstance().getCurrentUserId());
                        intent2.putExtra("qrcode_display", QrCodeDisplayType.PRIVATE);
                        startActivity(intent2);
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "start QrCodeDisplayActivity error: ", e);
                    }
                    break;

                case R.id.uiv_userinfo:
                    // Only the second entry of PERMISSIONS is checked here, while the confirm
                    // button below requests all three.
                    if (checkSelfPermission(PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
                        new XPopup.Builder(this).asConfirm("", "门铃宝宝需要访问上图片传头像申请存储权限。不授权上述权限，不影响APP其他功能使用",
                                "不同意", "同意", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        try {
                                            // requestPermissions returns before the user answers;
                                            // the picker is opened from onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(that, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                                        } catch (Exception e) {
                                            Log.e("MyAccountActivityNew", "XPopup confirm error: ", e);
                                        }
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                }, false).show();
                    } else {
                        // With the storage permission granted, the chooser opens at once without
                        // the explanation dialog.
                        showSelectPictureDialog();
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "onClick error: ", e);
        }
    }

    /**
     * Posts a JSON body whose only key is "address"; the birthday setter posts to the same
     * endpoint with only a "birthday" key.
     */
    private void okHttps(String address) {
        try {
            HashMap map = new HashMap<>();
            map.put("address", address);
            OkHttp3Utils.doPostJsonT(this, "/user/set_birthday_address", map, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    try {
                        showToast("地址设置成功");
                        // The row shows the text that was sent, not a value read back from the
                        // response.
                        personalityCity.setValue(address);
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew.DateDialog", "okHttp success error: ", e);
                    }
                }

                @Override
                public void onFail(Call call, Exception e) {
                }
            }, new Object());
        } catch (Exception e) {
            Log.e("MyAccountActivityNew.DateDialog", "okHttp error: ", e);
        }
    }

    /**
     * Bottom popup holding a date picker and confirm/cancel buttons; it writes to the activity's
     * birthday row after a successful post.
     */
    private class DateDialog extends BottomPopupView {
        private DateTimePicker dateTimePicker;
        private Context context;
        private TextView tv_send_back;
        private TextView tv_send_success;
        //当前选择的日期
        private String formattedDateTime;

        public DateDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.popwindow_date_my_account;
        }

        @Override
        protected void initPopupContent() {
            try {
                // The views can be looked up only after super.initPopupContent has inflated the
                // layout from getImplLayoutId.
                super.initPopupContent();
                dateTimePicker = findViewById(R.id.dateTimePicker);
                tv_send_back = findViewById(R.id.tv_send_back);
                tv_send_success = findViewById(R.id.tv_send_success);
                int[] displayType = {0, 1, 2};
                dateTimePicker.setDisplayType(displayType);

                initClick();


            } catch (Exception e) {
                Log.e("MyAccountActivityNew.DateDialog", "initPopupContent error: ", e);
            }
        }

        /**
         * Confirm runs the date check and post, while cancel only closes the popup without sending
         * anything.
         */
        private void initClick() {
            try {
                //确定
                tv_send_success.setOnClickListener(view -> Date());
                //取消
                tv_send_back.setOnClickListener(view -> dismiss());
            } catch (Exception e) {
                Log.e("MyAccountActivityNew.DateDialog", "initClick error: ", e);
            }
        }

        /**
         * Tapping confirm posts the date the picker shows, unless it is today or later.
         */
        private void Date() {
            try {
                ((DateTimePicker.OnDateTimeChangedListener) (view, timestamp) -> {
                    try {
                        Date date = new Date(timestamp);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        formattedDateTime = formatter.format(date);

                        // 获取当前日期
                        String currentDate = formatter.format(new Date());

                        // 判断是否选择了今天或者未来的日期
                        if (formatter.parse(formattedDateTime).compareTo(formatter.parse(currentDate)) >= 0) {
                            Log.e("MyAccountActivityNew.DateDialog", "选择的日期大于等于当前日期，阻断操作");
                            showToast("选择的日期不能大于等于当前日期");
                            return;
                        }

                        okHttp();
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew.DateDialog", "Date onDateTimeChanged error: ", e);
                    }
                }).onDateTimeChanged(dateTimePicker, dateTimePicker.getMillisecond());
            } catch (Exception e) {
                Log.e("MyAccountActivityNew.DateDialog", "Date error: ", e);
            }
        }

        /**
         * Posts the formatted birthday; the popup stays open when the request fails so the user
         * can pick again.
         */
        private void okHttp() {
            try {
                HashMap map = new HashMap<>();
                map.put("birthday", formattedDateTime);
                OkHttp3Utils.doPostJsonT(context, "/user/set_birthday_address", map, new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        try {
                            showToast("生日设置成功");
                            // The row shows the value that was sent and the popup closes only
                            // after the server has accepted it.
                            personalityDate.setValue(formattedDateTime);
                            dismiss();
                        } catch (Exception e) {
                            Log.e("MyAccountActivityNew.DateDialog", "okHttp success error: ", e);
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                    }
                }, new Object());
            } catch (Exception e) {
                Log.e("MyAccountActivityNew.DateDialog", "okHttp error: ", e);
            }
        }
    }

    /**
     * Sent with requestPermissions and matched in onRequestPermissionsResult to reopen the picture
     * flow.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 100;
    /**
     * The order matters: the header click checks index 1, the write-storage permission.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Runs both after a direct click and after the permission answer, and checks storage
     * permission again with PermissionCheckUtil, so a denied request ends with a toast instead of
     * the chooser.
     */
    private void showSelectPictureDialog() {
        try {
            if (!PermissionCheckUtil.checkMediaStoragePermissions(this)) {
                ToastUtils.showToast("你没有开通访问本地储存权限");
                return;
            }
            initMatisse();
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "showSelectPictureDialog error: ", e);
        }
    }

    /**
     * Forwards a picked image URI to uploadPortrait through a weak reference, so holding this
     * listener does not keep a destroyed activity alive.
     */
    public class MySelectPictureBottomDialog implements SelectPictureBottomDialog.OnSelectPictureListener {

        WeakReference<MyAccountActivityNew> weakActivity;

        public MySelectPictureBottomDialog(MyAccountActivityNew activity) {
            weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void onSelectPicture(Uri uri) {
            try {
                // The referenced activity is passed in as the upload target; once it has been
                // collected, the URI is dropped.
                if (weakActivity.get() != null)
                    MyAccountActivityNew.this.uploadPortrait(uri, weakActivity.get());
            } catch (Exception e) {
                Log.e("MyAccountActivityNew", "MySelectPictureBottomDialog onSelectPicture error: ", e);
            }
        }
    }

    /**
     * Passed to the chooser's forResult and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;

    public void initMatisse() {
        try {
            // Limits the chooser to one image and allows camera capture; the capture authority
            // string must match a FileProvider declared in the manifest, and the result returns
            // through onActivityResult with REQUEST_CODE_CHOOSE.
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .capture(true)
                    .addFilter(new GifSizeFilter(320, 320, 5 * 5 * 1000 * 1000))
                    .captureStrategy(new CaptureStrategy(false, "cn.solmenix.im.FileProvider"))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "initMatisse error: ", e);
        }
    }

    /**
     * Uses the view model of the activity passed in; a null view model, e.g. when initViewModel
     * failed, means no upload starts.
     */
    private void uploadPortrait(Uri imageUri, MyAccountActivityNew activity) {
        try {
            if (activity.userInfoViewModel != null) {
                activity.userInfoViewModel.uploadPortrait(imageUri);
            }
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "uploadPortrait error: ", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picture flow is resumed whatever the user answered; showSelectPictureDialog decides
        // whether the chooser opens.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            showSelectPictureDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled chooser or an empty path list starts no upload and shows no progress
            // popup.
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
                List<String> pathList = Matisse.obtainPathResult(data);
                if (pathList == null || pathList.isEmpty()) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    try {
                        // Only the first path is used, as maxSelectable is 1; the portrait
                        // observer closes the progress popup when the upload reports SUCCESS or
                        // ERROR.
                        that.userInfoViewModel.uploadPortrait(Uri.parse(pathList.get(0)));
                        showProSty("上传中");
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew", "onActivityResult uploadPortrait error: ", e);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "onActivityResult error: ", e);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The signature is re-read from the cache on every resume, so a value saved in
            // PersonalizedSignatureActivity appears on return; a null or empty value shows the
            // default signature text.
            NetUser netUser1 = netUserCache.getUserCache();
            if (netUser1 != null && netUser1.getPersonalityName() != null && !netUser1.getPersonalityName().equals("")) {
                personalityName.setValue(netUser1.getPersonalityName());
            } else {
                personalityName.setValue(getString(R.string.personalized_signature));
            }
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "onResume error: ", e);
        }
    }
}
