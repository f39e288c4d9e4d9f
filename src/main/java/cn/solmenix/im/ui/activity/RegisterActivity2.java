/*
 * Runs a registration screen that collects phone number, password, nickname, an optional extra
 * field and an avatar, checks them, and then starts RequestCodeActivity with those values and
 * action type 1. Choosing an avatar goes from the storage permission dialog to the Matisse picker,
 * then to onActivityResult, which uploads the first picked file through FileManager and stores the
 * returned URL in porTraitUrl for the later hand-off. Verification codes go through
 * LoginViewModel. A successful send starts a 60-second timer that posts seconds into
 * codeCountDown, and its observer updates the label and the isRequestVerifyCode flag, which blocks
 * new requests while the count is above zero. onCreate sets up the observers before the views,
 * which is safe because LiveData only calls observers once the activity is started.
 */
package cn.solmenix.im.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.RegisterResult;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.RegexUtils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.LoginViewModel;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.rong.imkit.utils.PermissionCheckUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RegisterActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to the picker in initMatisse and matched in onActivityResult to
     * recognise the picker's result.
     */
    public static final int REQUEST_CODE_CHOOSE = 1002;
    private LoginViewModel loginViewModel;

    private Context context;

    /**
     * Starts true and is flipped only by the tv_message branch of onClick. The register button
     * does nothing while it is false.
     */
    private boolean isCodeLogin = true;
    private boolean isPassLogin = false;
    private EditText et_username;
    private EditText et_code;
    private EditText et_pass;
    private EditText et_pid;
    private EditText et_nikcname;
    private RelativeLayout ll_code;

    private TextView tv_code;
    private TextView tv_register;
    private Button btn_login;
    /**
     * Seconds left before another code may be requested. It is written by countDownTimer and read
     * only by the observer set up in onInitViewModel.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();

    /**
     * True while the countdown shows a value above zero. The tv_code click skips sendCode while
     * this is set.
     */
    private boolean isRequestVerifyCode = false;

    private CheckBox cb_xieyi;

    private Handler mHandler;

    /*头像 start*/
    private RoundedImageView iv_user_head;
    private FileManager fileManager;
    private LoadingPopupView loading;
    /**
     * Stays null until an avatar upload succeeds, so a registration started without an avatar
     * passes a null portrait extra.
     */
    private String porTraitUrl;
    private static final int REQUEST_CODE_PERMISSIONS = 100;
    private static final String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TextView login_rule;
    private TextView login_privacy;


    /**
     * Runs for 60 s with 1 s ticks. Integer division truncates the remaining time, so 58,999 ms
     * gives 58 and the label reads "58s". postValue hands each value to the main thread for the
     * observer.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            int round = Math.round(millisUntilFinished / 1000);
            codeCountDown.postValue(round);
        }

        @Override
        public void onFinish() {
            // Posting 0 makes the observer restore the send-code label and clear
            // isRequestVerifyCode.
            codeCountDown.postValue(0);
        }
    };

    /*头像 end*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        // The layout must be set before onInitViewModel and initView, because both use views
        // looked up from it.
        setContentView(R.layout.activity_register2);
        onInitViewModel();
        initView();
        initViewModel();
    }

    private  void initView(){
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            //更改状态栏字体颜色为黑色
            Window window = getWindow();
            int flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.addFlags(flags);
            int visibility = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);

        // Overrides the transparent colour set in initStatusBar with white. On Android M and
        // above, the light-status-bar flag set just above keeps the icons dark so they stay
        // visible against white.
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        context = getApplicationContext();
        ll_code = (RelativeLayout) findViewById(R.id.ll_code);
        et_code =  findViewById(R.id.et_code);
        et_pid =  findViewById(R.id.et_pid);
        et_nikcname =  findViewById(R.id.et_nikcname);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_pass = (EditText) findViewById(R.id.et_pass);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        cb_xieyi = findViewById(R.id.cb_xieyi);
        btn_login = (Button) findViewById(R.id.btn_login);
        iv_user_head = findViewById(R.id.iv_user_head);
        btn_login.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);
        login_rule = findViewById(R.id.login_rule);
        login_rule.setOnClickListener(this);
        login_privacy = findViewById(R.id.login_privacy);
        login_privacy.setOnClickListener(this);

        // The loading popup is built once and reused for every avatar upload. It can only be
        // closed by code, because back presses and outside touches are disabled.
        fileManager = new FileManager(context);
        loading = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("头像上传中...");
    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so it stops posting values after the screen is gone, since the
        // anonymous timer keeps a reference to this activity.
        stopCodeCountDown();
        super.onDestroy();
    }

    public boolean validatePassword(String password) {
        // String.matches must match the whole string, so this accepts any 6 to 16 characters other
        // than line breaks. For example, "abc12" (5 characters) fails and "abcdef" passes.
        String regex = ".{6,16}$"; // 密码长度为6到16个字符
        return password.matches(regex);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                Intent intent1 = new Intent(this,LoginNewPageActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_code:
                // Codes are requested only for a number that passes RegexUtils.checkMobile, and
                // always with country code 86. A tap during the countdown is ignored silently.
                String phoneNumber = et_username.getText().toString();
                if (!RegexUtils.checkMobile(phoneNumber)){
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }else {
                    if (!isRequestVerifyCode) {
                        sendCode("86",phoneNumber, null,null);
                    }
                }
                break;
            case R.id.btn_login:
                if (isCodeLogin) {
                    String phone = et_username.getText().toString();
                    String code = et_code.getText().toString();
                    String password = et_pass.getText().toString();
                    String pid = et_pid.getText().toString();
                    String nickname = et_nikcname.getText().toString();
                    // The checks run in a fixed order: required fields, then password length, then
                    // agreement to the terms. Only the first failure is shown. The code and pid
                    // fields are not required.
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) ||
                            TextUtils.isEmpty(nickname)) {
                        ToastUtils.showToast("手机号、密码、昵称不能为空");
                        return;
                    }else {
                        boolean isNumberValid = validatePassword(password);
                        if (!isNumberValid){
                            ToastUtils.showToast("密码长度至少为6个字符，且至少包含一个字母");
                            return;
                        }
                    }
                    if (!cb_xieyi.isChecked()) {
                        ToastUtils.showToast("请先查看同意用户协议");
                        return;
                    }

                    // Registration continues in RequestCodeActivity. The extra keys, including the
                    // spellings "nikeName" and "passWord", must match the ones that activity
                    // reads.
                    Intent intent = new Intent(this, RequestCodeActivity.class);
                    intent.putExtra("username",phone);
                    intent.putExtra("passWord",password);
                    intent.putExtra("nikeName",nickname);
                    intent.putExtra("pid",pid);
                    intent.putExtra("porTraitUrl",porTraitUrl);
                    intent.putExtra("actionType",1);
                    startActivity(intent);
                }
                break;

            case R.id.tv_message:
                if (isCodeLogin) {
                    // Switches which input is shown: the code row is hidden and the password field
                    // shown when leaving code mode, and the reverse when returning to it.
                    ll_code.setVisibility(View.GONE);
                    et_pass.setVisibility(View.VISIBLE);
                } else {
                    ll_code.setVisibility(View.VISIBLE);
                    et_pass.setVisibility(View.GONE);
                }
                isCodeLogin = !isCodeLogin;
                break;
            case R.id.iv_user_head:
                // Only the write permission is checked, and only below Android 13 (it can never be
                // granted from there on), but both storage permissions are requested. Confirming
                // the dialog does not open the picker, so the user taps the avatar again after
                // granting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    new XPopup.Builder(this)
                            .asConfirm("","门铃宝宝需要访问上图片传头像申请存储权限。不授权上述权限，不影响APP其他功能使用",
                                    "不同意","同意",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            try {
                                                ActivityCompat.requestPermissions(RegisterActivity2.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                                            }catch (Exception e){
                                                Log.e("MyAccountActivityNew","XPopup confirm error: ",e);
                                            }
                                        }
                                    }, new OnCancelListener() {
                                @Override
                                public void onCancel()  {

                                }
                            }, false)
                            .show();
                } else {
                    // Reached when the write permission is granted or the device is on Android 13
                    // or above. showSelectPictureDialog then makes its own media-permission check.
                    showSelectPictureDialog();
                }

                break;

            case R.id.login_rule:
                Intent intent11 = new Intent(this,YsWebViewActivity.class);
                intent11.putExtra("title","用户协议");
                intent11.putExtra("url","https://www.app-vendor.example/service");
                startActivity(intent11);
                break;

            case R.id.login_privacy:
                Intent intent2 = new Intent(this,YsWebViewActivity.class);
                intent2.putExtra("title","隐私政策");
                intent2.putExtra("url","https://www.app-vendor.example/userprivacy");
                startActivity(intent2);
                break;
            default:
        }
    }


    private void showSelectPictureDialog() {

        // This second check can still stop the picker after the write permission passed in
        // onClick. In that case only a toast is shown.
        boolean mediaStorageGranted = PermissionCheckUtil.checkMediaStoragePermissions(this);
        if (!mediaStorageGranted) {
            ToastUtils.showToast("你没有开通访问本地储存权限");
            return;
        }
        initMatisse();
    }



    public void initMatisse() {
        // Allows exactly one image, from the gallery or the camera. Camera files are shared
        // through the named FileProvider authority, which must match the one declared for the app.
        // The chosen item comes back in onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 25 * 1000 * 1000))
                .captureStrategy(new CaptureStrategy(false, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine()) //使用Glide加载方式
                .forResult(REQUEST_CODE_CHOOSE);
    }

    protected void onInitViewModel() {
        codeCountDown.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Any positive value shows the seconds and blocks new requests. Zero, which is
                // sent by onFinish, restores the button text and unblocks.
                if (integer > 0) {
                    tv_code.setText(integer + "s");
                    isRequestVerifyCode = true;
                } else {
                    tv_code.setText(R.string.seal_login_send_code);
                    isRequestVerifyCode = false;
                }
            }
        });


        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        loginViewModel.getRegisterResult().observe(this, new Observer<Resource<RegisterResult>>() {
            @Override
            public void onChanged(Resource<RegisterResult> registerResultResource) {
                // On success the login page is opened but this activity is not finished, so it
                // stays on the back stack.
                if (registerResultResource.status == Status.SUCCESS) {

                    showToast("注册成功");
                    Intent intent = new Intent(RegisterActivity2.this,LoginNewPageActivity.class);
                    startActivity(intent);
                } else if (registerResultResource.status != Status.LOADING) {
                    if (registerResultResource.code == ErrorCode.ACCOUNT_ALREADY_REGISTERED.getCode()) {
                        showToast(R.string.account_already_registered);
                    } else {
                        showToast(registerResultResource.message);
                    }
                }
            }
        });

        loginViewModel.getSendCodeState().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                // The countdown starts only after the server confirms the send, so a failed
                // request leaves the button usable at once.
                if (stringResource.status == Status.SUCCESS) {
                    showToast(R.string.seal_login_toast_send_code_success);
                    startCodeCountDown();
                } else if (stringResource.status != Status.LOADING) {
                    // Every failure shows the rate-limit message, whatever the real cause was.
                    showToast(R.string.login_error_send_message_frequency);
                }
            }
        });

    }

    private void toMain(String id) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", id);
        startActivity(intent);
        finish();
    }
    private void sendCode(String countryCode, String phoneNum, String picCode, String imgCodeId) {
        // picCode and imgCodeId are not forwarded. The view model always receives the fixed
        // arguments "1", "1" and "".
        loginViewModel.sendCode(countryCode, phoneNum,"1","1","");
    }


    private void initStatusBar(){
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        // setStatusBarDarkTheme returns false when the text style cannot be changed. In that case
        // the bar colour is set to 0, which is fully transparent.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            //不支持设置状态栏文字风格时，直接设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }

    private void startCodeCountDown() {
        // Cancelling first restarts the count from the full 60 s, rather than running two timers
        // over each other.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void stopCodeCountDown() {
        countDownTimer.cancel();
    }

    private Bitmap uriToBitmap(Uri uri) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream. The method returns null if the URI cannot be
        // opened or the data cannot be decoded as an image.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> photoPaths = Matisse.obtainPathResult(data);
            Uri targetUri =  Matisse.obtainResult(data).get(0);
            Bitmap bitmap = uriToBitmap(targetUri);
            // Only the first picked path is uploaded, which matches the picker's one-item limit.
            if (photoPaths.size() > 0) {

                // The popup is shown before the upload starts and dismissed in the observer after
                // either outcome, so it never stays on screen after a result arrives.
                loading.show();
                fileManager.uploadImage(Uri.parse(photoPaths.get(0))).observe(this, new Observer<Resource<UploadDTO>>() {
                    @Override
                    public void onChanged(Resource<UploadDTO> stringResource) {
                        if(stringResource.status == Status.SUCCESS){
                            // The avatar view is updated only after the server returns a URL, so
                            // the picture shown always matches what will be sent with the
                            // registration.
                            porTraitUrl  = stringResource.data.getUrl();
                            ImageLoaderUtils.displayUserPortraitImage(porTraitUrl,  iv_user_head);
                        }else{
                            ToastUtils.showToast("上传失败");
                        }
                        loading.dismiss();
                    }
                });
            }
        }
    }
    private UserInfoViewModel userInfoViewModel;
    private void uploadPortrait(Uri uri, MyAccountActivity result) {
        // Does nothing until initViewModel has created userInfoViewModel. The result arrives
        // through the observer registered there.
        if (userInfoViewModel != null) {
            userInfoViewModel.uploadPortrait(uri);
        }
    }

    private void initViewModel() {

        //上传头像
        userInfoViewModel = ViewModelProviders.of(this).get( UserInfoViewModel.class);

        // Loads the cached user into the netUserCache and netUser fields, which this class uses
        // but does not declare.
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();

        userInfoViewModel.getUploadPortraitResult().observe(this, new Observer<Resource<Result>>() {
            @Override
            public void onChanged(Resource<Result> result) {
                Result r = result.data;

                        // LOADING results are ignored. Only SUCCESS and ERROR produce a toast.
                        if (result.status == Status.SUCCESS) {
                            //上传成功
                            showToast(R.string.profile_update_portrait_success);
                        } else if (result.status == Status.ERROR) {
                            //上传失败
                            showToast(R.string.profile_upload_portrait_failed);
                        }
            }
        });

    }

    private void login(String phone, String code, String password, String nikeName, String pid, String portraitUri) {}
}
