/*
 * Shows the signed-in user's account page (portrait, name, phone, account id, gender, real-name
 * state and signature) and links to the screens that edit each one or reset a password. Profile
 * fields come from the UserInfoViewModel live data. The phone and real-name state come from the
 * cached NetUser, which a GET to /user/my_realname then refreshes. A portrait change goes through
 * a storage-permission prompt, then the Matisse picker started with REQUEST_CODE_CHOOSE, then
 * onActivityResult, which hands the first chosen path to the view model; a second observer reports
 * the upload outcome. onResume reloads the signature from the cache each time the page comes back
 * to the front.
 */
package cn.solmenix.im.ui.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.dialog.SelectPictureBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.ui.view.UserInfoItemView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.log.SLog;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.rong.imkit.utils.PermissionCheckUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;

/**
 * 我的账户
 */
public class MyAccountActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * ShiMing shows the real-name state as "未实名" or "已实名", and onClick branches on that exact
     * text, so both strings must stay in step.
     */
    private SettingItemView genderSiv, nicknameSiv, phonenumberSiv, sAccountSiv, ShiMing, payPassSiv, loginPassSiv, personalityName;
    private UserInfoItemView userInfoUiv;
    private UserInfoViewModel userInfoViewModel;
    private LoadingPopupView loadingDialog;

    /**
     * True when the profile has no account id yet. It is set only by the user-info observer, so
     * until the first emission it stays false and tapping the account row does nothing.
     */
    private boolean isCanSetStAccount;
    /**
     * Alias for this, used inside the anonymous listeners.
     */
    private MyAccountActivity that = this;
    private NetUserCache netUserCache;
    /**
     * Loaded once in initViewModel and updated in place by the real-name request callbacks;
     * onResume reads its own copy from the cache.
     */
    private NetUser netUser;

    /**
     * Shared by the forResult call in initMatisse and the check in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;

    /**
     * 申请头像权限码
     */
    private static final int REQUEST_CODE_PERMISSIONS = 100;

    /**
     * 申请头像权限
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_my_account);

        // Views are found first because the observers and the real-name code in initViewModel
        // write into them.
        initView();
        initViewModel();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.seal_mine_my_account);

        userInfoUiv = (UserInfoItemView) findViewById(R.id.uiv_userinfo);
        userInfoUiv.setOnClickListener(this);

        personalityName = (SettingItemView) findViewById(R.id.personalityName);
        personalityName.setOnClickListener(this);

        nicknameSiv = findViewById(R.id.siv_nickname);
        nicknameSiv.setOnClickListener(this);

        sAccountSiv = findViewById(R.id.siv_saccount);
        sAccountSiv.setOnClickListener(this);

        phonenumberSiv = findViewById(R.id.siv_phonenumber);

        genderSiv = findViewById(R.id.siv_gender);
        genderSiv.setOnClickListener(this);

        ShiMing = findViewById(R.id.si_my_account_rela_name);
        ShiMing.setOnClickListener(this);

        loginPassSiv = findViewById(R.id.si_my_account_login_pass);
        loginPassSiv.setOnClickListener(this);

        payPassSiv = findViewById(R.id.si_my_account_pay_pass);
        payPassSiv.setOnClickListener(this);

        // Copies whatever the row currently shows, including the "not set" text when no account id
        // exists.
        sAccountSiv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) that.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(sAccountSiv.getValue());
                ToastUtils.showToast("已复制到剪切板");
                return true;
            }
        });
    }

    private void initViewModel() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        netUserCache = new NetUserCache(this);
        // The cached user is read before the observer is registered, because the observer takes
        // the phone number from it.
        netUser = netUserCache.getUserCache();
        userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(Resource<UserInfo> userInfoResource) {
                SLog.d("ss_update", "userInfo == " + userInfoResource.data);
                // Emissions without data are skipped. The portrait is only redrawn on SUCCESS or
                // ERROR, but the text fields update for any status that carries data.
                if (userInfoResource.data != null) {
                    if (userInfoResource.status == Status.SUCCESS || userInfoResource.status == Status.ERROR) {
                        ImageLoaderUtils.displayUserPortraitImage(userInfoResource.data.getPortraitUri(), userInfoUiv.getHeaderImageView());
                    }

                    nicknameSiv.setValue(userInfoResource.data.getName());

                    // The phone number comes from the local cache, not from the view model's
                    // UserInfo.
                    String mobile = netUser.getMobile();
                    phonenumberSiv.setValue(mobile);

                    // An empty account id means none is set yet: the row shows the "not set" text
                    // and becomes tappable. Otherwise the id is shown and the row does nothing on
                    // tap.
                    isCanSetStAccount = TextUtils.isEmpty(userInfoResource.data.getStAccount());
                    if (!isCanSetStAccount) {
                        sAccountSiv.setValue(userInfoResource.data.getStAccount());
                    } else {
                        sAccountSiv.setValue(getString(R.string.seal_mine_my_account_notset));
                    }

                    // An empty value or "male" maps to the man label, "female" maps to the female
                    // label, and any other value is shown as received.
                    String gendaText = userInfoResource.data.getGender();
                    if (TextUtils.isEmpty(gendaText) || gendaText.equals("male")) {
                        gendaText = getString(R.string.seal_gender_man);
                    } else if (gendaText.equals("female")) {
                        gendaText = getString(R.string.seal_gender_female);
                    }
                    genderSiv.setValue(gendaText);
                }
            }
        });

        // The cached state is shown at once, and the request below then overwrites it.
        if (TextUtils.isEmpty(netUser.getReal_name())) {
            ShiMing.setValue("未实名");
        } else {
            ShiMing.setValue("已实名");
        }
        OkHttp3Utils.doGetString(this, "/user/my_realname", new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                // A refusal by the server clears the cached real name and marks the user as not
                // verified; a network error leaves both as they are.
                if (e instanceof IOException) {
                    return;
                }
                netUser.setReal_name(null);
                userCache.saveUserCache(netUser);
                ShiMing.setValue("未实名");

            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // The returned result is stored as the real name and written back to the cache
                // before the row is marked as verified.
                netUser.setReal_name(response.getResult());
                userCache.saveUserCache(netUser);
                ShiMing.setValue("已实名");
            }
        });

        // Only SUCCESS and ERROR produce a toast; other statuses are ignored.
        userInfoViewModel.getUploadPortraitResult().observe(this, new Observer<Resource<Result>>() {
            @Override
            public void onChanged(Resource<Result> resResource) {
                if (resResource.status == Status.SUCCESS) {
                    showToast(R.string.profile_update_portrait_success);
                } else if (resResource.status == Status.ERROR) {
                    showToast(R.string.profile_upload_portrait_failed);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The phone row has no click listener, so it has no case here.
        switch (v.getId()) {
            case R.id.personalityName:
                startActivity(new Intent(MyAccountActivity.this, PersonalizedSignatureActivity.class));
                break;
            case R.id.uiv_userinfo:
                //如果没有存储权限，先弹窗说明再请求权限
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {


                    // Reached only below Android 13, when write-storage permission is not yet
                    // granted. The explanation dialog comes before the system prompt, and
                    // declining it does nothing.
                    new XPopup.Builder(this)
                            .asConfirm("", "门铃宝宝需要访问上图片传头像申请存储权限。不授权上述权限，不影响APP其他功能使用", "不同意", "同意", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    ActivityCompat.requestPermissions(MyAccountActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                                    // requestPermissions returns at once. The picker is opened
                                    // from onRequestPermissionsResult once the prompt is answered.
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, false)
                            .show();

                } else {
                    // Reached on Android 13 and later, or when the permission is already held;
                    // showSelectPictureDialog still runs its own check.
                    showSelectPictureDialog();
                }
                break;
            case R.id.siv_gender:
                startActivity(new Intent(that, UpdateGenderActivity.class));
                break;
            case R.id.siv_nickname:
                startActivity(new Intent(that, UpdateNameActivity.class));
                break;
            case R.id.siv_saccount:
                // Only an account with no id set can open the editor; otherwise the tap is
                // ignored.
                if (isCanSetStAccount) {
                    startActivity(new Intent(that, UpdateStAccountActivity.class));
                }
                break;
            case R.id.si_my_account_rela_name:
                // The choice is based on the text the row currently displays, as set by the cache
                // and the real-name request.
                if ("未实名".equals(ShiMing.getValue())) {
                    startActivity(new Intent(this, AuthActivity.class));
                } else {
                    startActivity(new Intent(this, AuthInfoActivity.class));
                }
                break;
            case R.id.si_my_account_login_pass:
                intent = new Intent(this, ResetPassActivity.class);
                // The password type is passed as JSON text in the "type" extra, with LOGIN_PASS
                // here and PAY_PASS in the next case.
                intent.putExtra("type", gson.toJson(ResetPassActivity.PassType.LOGIN_PASS));
                startActivity(intent);
                break;
            case R.id.si_my_account_pay_pass:
                intent = new Intent(this, ResetPassActivity.class);
                intent.putExtra("type", gson.toJson(ResetPassActivity.PassType.PAY_PASS));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showSelectPictureDialog() {
        // The picker opens only when PermissionCheckUtil reports media-storage access; otherwise a
        // toast is shown and nothing else happens.
        if (PermissionCheckUtil.checkMediaStoragePermissions(this)) {
            initMatisse();
        } else {
            ToastUtils.showToast("你没有开通访问本地储存权限");
        }
    }

    /**
     * Picture-selection listener that holds the activity through a WeakReference and uploads the
     * chosen image only while that activity is still reachable.
     */
    public class MySelectPictureBottomDialog implements SelectPictureBottomDialog.OnSelectPictureListener {

        WeakReference<MyAccountActivity> weakActivity;

        public MySelectPictureBottomDialog(MyAccountActivity activity) {
            this.weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void onSelectPicture(Uri imageUri) {
            if (this.weakActivity.get() != null) {
                MyAccountActivity.this.uploadPortrait(imageUri, this.weakActivity.get());
            }
        }
    }

    /**
     * Opens the picker for a single image, with in-album camera capture stored through the given
     * FileProvider authority; the chosen path comes back to onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    public void initMatisse() {
        //选择的MimeType
        Matisse.from(MyAccountActivity.this)
                .choose(MimeType.ofImage())
                //选中时显示序号
                .countable(true)
                //可选的最大照片数
                .maxSelectable(1)
                //是否在相册中显示拍照选项
                .capture(true)
                //添加过滤器
                .addFilter(new GifSizeFilter(320, 320, 25 * 1000 * 1000))
                //拍照文件的存储策略
                .captureStrategy(new CaptureStrategy(false, "cn.solmenix.im.FileProvider"))
                //屏幕方向
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                //缩略图缩放比例
                .thumbnailScale(0.85f)
                //图片加载引擎
                .imageEngine(new GlideEngine())
                //result后调用的值，value为int类型
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Uploads through the given activity's view model and skips the upload when that model is not
     * yet set.
     */
    private void uploadPortrait(Uri imageUri, MyAccountActivity activity) {
        UserInfoViewModel userInfoViewModel = activity.userInfoViewModel;
        if (userInfoViewModel != null) {
            userInfoViewModel.uploadPortrait(imageUri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This request code is the one sent from the confirm dialog in onClick; a denial also
        // reaches this branch.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // showSelectPictureDialog checks the permission itself and shows a toast when it is
            // still missing.
            showSelectPictureDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code is ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            // An empty selection uploads nothing. Since at most one image can be chosen, only the
            // first path is used.
            if (pathList.size() > 0) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        that.userInfoViewModel.uploadPortrait(Uri.parse(pathList.get(0)));
                    }
                });
            }
        }
    }

    /**
     * 获取个性签名，如果签名为空，其显示“个性签名”
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reads the cache again on every resume instead of using the netUser field, so a signature
        // saved to the cache while the user was away is shown.
        NetUser netUser = netUserCache.getUserCache();
        // A null or empty signature shows the placeholder string instead.
        if (netUser.getPersonalityName() == null || netUser.getPersonalityName().equals("")) {
            personalityName.setValue(getString(R.string.personalized_signature));
        } else {
            personalityName.setValue(netUser.getPersonalityName());
        }
    }
}
