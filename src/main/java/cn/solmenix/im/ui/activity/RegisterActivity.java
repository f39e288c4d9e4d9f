/*
 * Runs a sign-up screen. The user enters a phone number, SMS code, password and nickname, may fill
 * in an ID field that no check requires, picks a portrait, and submits. Clicks go through onClick,
 * which validates the input and calls LoginViewModel; results come back through LiveData observers
 * registered in onInitViewModel. A successful code request starts a 60-second CountDownTimer that
 * posts the remaining seconds into codeCountDown, whose observer relabels the code button and sets
 * isRequestVerifyCode to block repeat requests. The portrait is picked with Matisse and uploaded
 * through FileManager in onActivityResult, and the returned URL is kept in porTraitUrl, which
 * submission requires.
 */
package cn.solmenix.im.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import com.makeramen.roundedimageview.RoundedImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.rong.imkit.utils.PermissionCheckUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_username, et_pass;
    private Button btn_login;
    private TextView tv_code, tv_register;
    /**
     * Starts true, so the submit branch in onClick runs from the beginning. The tv_message case
     * flips it, hiding one of the code row and the password field and showing the other.
     */
    private boolean isCodeLogin = true;


    private boolean isPassLogin = false;
    private Context context;
    /**
     * Holds the seconds left before another code may be requested. Only the countDownTimer posts
     * to it, and its observer turns a value above zero into "Ns" on tv_code and zero back into the
     * send-code label.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();
    /**
     * Set true while the countdown is above zero. While it is true, tapping tv_code sends no new
     * request, so one code request is allowed per 60 seconds.
     */
    private boolean isRequestVerifyCode = false;
    private RelativeLayout ll_code;
    private EditText et_code, et_pid, et_nikcname;

    private CheckBox cb_xieyi;
    private LoginViewModel loginViewModel;
    private RoundedImageView iv_user_head;
    private FileManager fileManager;
    /**
     * Remote URL of the uploaded portrait. It stays null until an upload succeeds, and the empty
     * check in onClick rejects registration until then.
     */
    private String porTraitUrl;
    private TextView login_rule, login_privacy;

    /**
     * Request code passed to Matisse.forResult and matched again in onActivityResult to tell the
     * picker's result apart from other results.
     */
    public static final int REQUEST_CODE_CHOOSE = 1002;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar setup runs before setContentView so that the window flags are in place when
        // the layout is inflated.
        initStatusBar();
        setContentView(R.layout.activity_register);
        // Observers are registered before initView assigns tv_code. This is harmless because
        // codeCountDown only receives values after a code request, which needs a click on the
        // inflated views.
        onInitViewModel();
        initView();
        initViewModel();
    }

    private void initView() {
        // The application context is used so that FileManager does not keep a reference to this
        // activity.
        context = getApplicationContext();
        ll_code = findViewById(R.id.ll_code);
        et_code = findViewById(R.id.et_code);
        et_pid = findViewById(R.id.et_pid);
        et_nikcname = findViewById(R.id.et_nikcname);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        et_username = findViewById(R.id.et_username);
        et_pass = findViewById(R.id.et_pass);
        tv_register = findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        cb_xieyi = findViewById(R.id.cb_xieyi);
        btn_login = findViewById(R.id.btn_login);
        iv_user_head = findViewById(R.id.iv_user_head);
        btn_login.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);
        login_rule = findViewById(R.id.login_rule);
        login_rule.setOnClickListener(this);
        login_privacy = findViewById(R.id.login_privacy);
        login_privacy.setOnClickListener(this);

        fileManager = new FileManager(context);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Uses matches(), so the whole input must be 6 to 16 characters that are not line terminators.
     * For example, "abc12" (5 characters) fails and "abcdef" passes. Letters and digits are not
     * checked.
     */
    public boolean validatePassword(String password) {
        String regex = ".{6,16}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Intent intent = new Intent();
                // Only while isCodeLogin is true does submit do anything. Checks run in order:
                // empty fields (the ID field is excluded), then password length, then the
                // agreement checkbox. The first failure shows a toast and returns.
                if (isCodeLogin) {
                    String username = et_username.getText().toString();
                    String code = et_code.getText().toString();
                    String pass = et_pass.getText().toString();
                    String pId = et_pid.getText().toString();
                    String nikName = et_nikcname.getText().toString();
                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pass)
                            || TextUtils.isEmpty(nikName) || TextUtils.isEmpty(porTraitUrl)) {
                        ToastUtils.showToast("手机号、验证码、密码、昵称、头像不能为空");
                        return;
                    }
                    if (!validatePassword(pass)) {
                        ToastUtils.showToast("密码长度至少为6个字符，且至少包含一个字母");
                        return;
                    }

                    if (!cb_xieyi.isChecked()) {
                        ToastUtils.showToast("请先查看同意用户协议");
                        return;
                    }
                    login(username, code, pass, nikName, pId, porTraitUrl);
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, LoginNewPageActivity.class));
                break;
            case R.id.iv_user_head:
                showSelectPictureDialog();
                break;

            case R.id.tv_code:
                String phoneNumber = et_username.getText().toString();
                if (!RegexUtils.checkMobile(phoneNumber)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                // The phone number is checked on every tap, but the request is skipped while a
                // countdown is running. The region is fixed to "86" and no picture-captcha values
                // are sent.
                if (!isRequestVerifyCode) {
                    sendCode("86", phoneNumber, null, null);
                }

                break;
            case R.id.tv_message:
                if (isCodeLogin) {
                    ll_code.setVisibility(View.GONE);
                    et_pass.setVisibility(View.VISIBLE);
                } else { //验证码登录
                    ll_code.setVisibility(View.VISIBLE);
                    et_pass.setVisibility(View.GONE);
                }
                // The flag is flipped after the visibility change, so the branch above acts on the
                // mode being left.
                isCodeLogin = !isCodeLogin;
                break;
            case R.id.login_rule:
                Intent intent1 = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent1.putExtra("title", "用户协议");
                intent1.putExtra("url", "https://www.app.example/service");
                startActivity(intent1);
                break;
            case R.id.login_privacy:
                Intent intent2 = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent2.putExtra("title", "隐私政策");
                intent2.putExtra("url", "https://www.app.example/userprivacy");
                startActivity(intent2);
                break;
            default:
                break;
        }

    }

    private void showSelectPictureDialog() {

        // If the media storage permission check fails, a toast is shown and the picker never
        // opens.
        if (!PermissionCheckUtil.checkMediaStoragePermissions(this)) {
            ToastUtils.showToast("你没有开通访问本地储存权限");
            return;
        }


        initMatisse();
    }


    public void initMatisse() {
        // Limits the picker to one image with camera capture enabled. This is why onActivityResult
        // reads only index 0 of the result lists.
        Matisse.from(this)
                .choose(MimeType.ofImage()) // 选择 mime 的类型
                .countable(true)
                .maxSelectable(1) // 图片选择的最多数量
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 25000000))
                .captureStrategy(new CaptureStrategy(false, "cn.solmenix.im.FileProvider")) // 存储到哪里
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //显示方向
                .thumbnailScale(0.85f) // 缩放比例
                .imageEngine(new GlideEngine()) // 使用的图片加载引擎
                .forResult(REQUEST_CODE_CHOOSE); // 设置作为标记的请求码
    }

    @SuppressLint("SetTextI18n")
    protected void onInitViewModel() {
        codeCountDown.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integers) {
                // The Integer is auto-unboxed, so a null value posted here would throw. The timer
                // only posts numbers.
                if (integers > 0) {
                    tv_code.setText(integers + "s");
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
                // On success the login page is started but this activity stays on the back stack.
                // LOADING is ignored. Any other status shows a dedicated message when the code
                // equals ACCOUNT_ALREADY_REGISTERED, and otherwise the server message.
                if (registerResultResource.status == Status.SUCCESS) {
                    showToast("注册成功");
                    startActivity(new Intent(RegisterActivity.this, LoginNewPageActivity.class));
                } else if (registerResultResource.status == Status.LOADING) {
                } else {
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
                // The countdown starts only after the server confirms the code was sent. Every
                // non-success, non-loading state is reported as a sending-frequency error.
                if (stringResource.status == Status.SUCCESS) {
                    showToast(R.string.seal_login_toast_send_code_success);
                    startCodeCountDown();
                } else if (stringResource.status == Status.LOADING) {
                } else {
                    showToast(R.string.login_error_send_message_frequency);
                }
            }
        });
    }

    /**
     * Opens the main screen with the user id as an extra and finishes this activity so Back does
     * not return here.
     */
    private void toMain(String userId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }

    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // setStatusBarDarkTheme returns false when the dark style cannot be applied. In that case
        // the status bar color is set to 0 instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            //不支持设置状态栏风格时，直接设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }


    private void login(String phoneNumber, String code, String password,
                       String nickName, String pid, String portraitUri) {
        loginViewModel.register(phoneNumber, code, password, nickName, pid, portraitUri);
    }


    /**
     * 发送验证码
     */
    private void sendCode(String region, String mobile, String picCode, String picCodeid) {
        loginViewModel.getSendCode(region, mobile, picCode, picCodeid);
    }

    private void startCodeCountDown() {
        // Cancelling first restarts the timer at the full 60 seconds even if a previous countdown
        // was still running.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void stopCodeCountDown() {
        countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from posting into codeCountDown after the activity
        // is destroyed.
        stopCodeCountDown();
        super.onDestroy();
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms, so the first tick falls just under 60000 ms and
     * the button reads about 59s.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // l / 1000 is long integer division, so the value is already truncated before
            // Math.round. For example, 59987 becomes 59, not 60.
            int currentValue = Math.round(l / 1000);
            codeCountDown.postValue(currentValue);
        }

        @Override
        public void onFinish() {
            // Posting 0 resets the label and clears isRequestVerifyCode through the observer.
            codeCountDown.postValue(0);
        }
    };

    private Bitmap uriToBitmap(Uri uri) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream. If opening or reading fails, the stack trace is
        // printed and null is returned.
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a confirmed pick from the Matisse request. A cancelled picker returns
        // another result code and is ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> mSelectedPath = Matisse.obtainPathResult(data);
            List<Uri> mSelectedUri = Matisse.obtainResult(data);
            uriToBitmap(mSelectedUri.get(0));
            if (mSelectedPath.size() > 0) {
                // The first file path is parsed into a Uri and uploaded. The observer handles only
                // SUCCESS, storing the returned URL and showing it in the portrait view, so a
                // failed upload leaves porTraitUrl unchanged.
                fileManager.uploadImage(Uri.parse(mSelectedPath.get(0))).observe(this, new androidx.lifecycle.Observer<Resource<UploadDTO>>() {
                    @Override
                    public void onChanged(Resource<UploadDTO> stringResource) {
                        if (stringResource.status == Status.SUCCESS) {
                            porTraitUrl = stringResource.data.getUrl();
                            ImageLoaderUtils.displayUserPortraitImage(porTraitUrl, iv_user_head);
                        }
                    }
                });
            }
        }

    }


    private void uploadPortrait(Uri uri, MyAccountActivity activity) {
        // Does nothing until initViewModel has created the view model. The outcome is reported by
        // the upload-portrait observer registered there.
        if (userInfoViewModel != null) {
            userInfoViewModel.uploadPortrait(uri);
        }
    }

    private UserInfoViewModel userInfoViewModel;

    private void initViewModel() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();
        // Only SUCCESS and ERROR show a toast. Other states, such as loading, pass silently.
        userInfoViewModel.getUploadPortraitResult().observe(this, new androidx.lifecycle.Observer<Resource<Result>>() {
            @Override
            public void onChanged(Resource<Result> resultResource) {
                Result result = resultResource.data;
                if (resultResource.status == Status.SUCCESS) {
                    showToast(R.string.profile_update_portrait_success);
                } else if (resultResource.status == Status.ERROR) {
                    showToast(R.string.profile_upload_portrait_failed);
                }
            }
        });
    }

}
