/*
 * Collects a phone number and an SMS verification code, then passes both to
 * ResetLoginpassActivity. Tapping tv_code asks LoginViewModel to send a code. A successful send
 * starts a 60-second CountDownTimer, which posts the remaining seconds into codeCountDown. The
 * observer on codeCountDown relabels tv_code and sets isRequestVerifyCode, which blocks repeat
 * requests until the count reaches zero. Other paths handle phone binding or unbinding over HTTP
 * with the cached user, route register and login results to other screens, and upload a picked
 * portrait image. onCreate sets up observers before views, and the cached user is loaded last.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.Banding;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.RegisterResult;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.sputils.SPUtil;
import cn.solmenix.im.viewmodel.LoginViewModel;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RemanberRequestCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone input; both the code request and the submit button read it.
     */
    private EditText et_username;
    private EditText et_pass;
    private TextView tv_welcome;
    private TextView login_privacy;
    private TextView login_rule;
    private TextView tv_register;
    private CheckBox cb_xieyi;

    /**
     * Phone number used for the request; once the code request sets it, the submit path keeps it
     * instead of re-reading the field.
     */
    private String phone;
    private String pid;
    private EditText et_pid;
    private String porTraitUrl;
    private EditText et_code;
    private Handler mHandler;
    /**
     * Request code that onActivityResult matches against to handle the image picker result.
     */
    public static final int REQUEST_CODE_CHOOSE = 1002; //选择图片的返回标示
    private String nikeName;
    private EditText et_nikcname;
    private RoundedImageView iv_user_head;
    private String username;
    private String passWord;
    private String openId;
    private String wxUserImg; //微信头像
    private String wxNickname; //微信昵称
    private String wxSex; //微信性别

    private LoginViewModel loginViewModel;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Always true here, so the submit button always takes the SMS-code path.
     */
    private boolean isCodeLogin = true;
    private boolean isPassLogin = false;
    private TextView tv_code;
    /**
     * Seconds left before a new code may be requested; the timer posts to it and the observer in
     * onInitViewModel reacts.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();
    /**
     * True while the countdown is above zero; onClick sends no new code while it is set.
     */
    private boolean isRequestVerifyCode = false;
    private LinearLayout ll_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_remmner_request_code);
        onInitViewModel();
        initView();
        initViewModel();
    }

    /**
     * Asks /user/isPermission with type "2" and sets the title text from banding.isIsPermission().
     * banding is the object passed to the request as its last argument.
     */
    private void checkBanding() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("type", "2");
        OkHttp3Utils.doPostJsonT(RemanberRequestCodeActivity.this, "/user/isPermission", stringMap, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (banding.isIsPermission()) {
                    tv_welcome.setText("解绑手机号");
                } else {
                    tv_welcome.setText("绑定手机号");
                }
            }
        }, banding);
    }


    /**
     * Selects the code type sent by sendCode and the branch taken in login; 4 matches neither
     * branch of login.
     */
    private int actionType = 4;

    /**
     * Holds the permission flag that checkBanding and login read to choose the title text and the
     * interface type.
     */
    private Banding.ResultBean banding = new Banding.ResultBean();

    private void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));

        getIntent();
        context = getApplicationContext();
        ll_code = findViewById(R.id.ll_code);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        tv_welcome = findViewById(R.id.tv_welcome);
        tv_register = findViewById(R.id.tv_register);
        et_username = findViewById(R.id.et_username);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        et_username.setText(username);
        tv_register.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it no longer posts countdown values once the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    //定义密码规则
    public boolean validatePassword(String password) {
        return password.matches(".{6,16}$");
    }

    private Button btn_login;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login://登录
                if (isCodeLogin) {
                    String code = et_code.getText().toString();
                    // Rejects the input when the code is empty, or when neither a stored phone nor
                    // the field has a number. A stored phone with an empty field still passes.
                    if (TextUtils.isEmpty(code) || (TextUtils.isEmpty(phone) && TextUtils.isEmpty(et_username.getText().toString()))) {
                        ToastUtils.showToast("手机号、验证码不能为空");
                        return;
                    }
                    // Falls back to the field only when no code request has set the phone yet.
                    if (TextUtils.isEmpty(phone)) {
                        phone = et_username.getText().toString();
                    }
                    Intent intent = new Intent(this, ResetLoginpassActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", code);
                    startActivity(intent);
                }
                break;

            case R.id.tv_code://获取验证码
                phone = et_username.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtils.showToast("输入手机号");
                    return;
                }
                // Ignores taps while a countdown is running, so only one code request is pending
                // at a time.
                if (!isRequestVerifyCode) {
                    sendCode("86", phone, null, null);
                }
                break;
        }
    }

    /**
     * Dispatches on actionType, not on the type parameter. Value 1 registers through the view
     * model. Value 3 binds with interface type 101 when banding reports permission, otherwise 201.
     */
    private void login(String phone, String code, String password, String nikeName, String pid, String portraitUri, int type) {
        if (actionType == 1) {
            loginViewModel.register("86", phone, code, nikeName, password, portraitUri, pid, "86", "1", "1", code);
        } else if (actionType == 3) {
            if (banding.isIsPermission()) {
                bandingPhone(101);
            } else {
                bandingPhone(201);
            }

        }

    }

    protected void onInitViewModel() {
        // LiveData delivers only to started observers, so tv_code is already assigned by initView
        // before the first value arrives.
        codeCountDown.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer > 0) {
                    tv_code.setText(integer + "秒后重新发送");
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
                if (registerResultResource.status == Status.SUCCESS) {
                    showToast("注册成功");
                    startActivity(new Intent(RemanberRequestCodeActivity.this, LoginNewPageActivity.class));
                } else if (registerResultResource.status != Status.LOADING) {
                    if (registerResultResource.code == ErrorCode.ACCOUNT_ALREADY_REGISTERED.getCode()) {
                        showToast(R.string.account_already_registered);
                    } else {
                        showToast(registerResultResource.message);
                    }
                }
            }
        });

        loginViewModel.getLoginResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    // The loading dialog is dismissed on both success and failure. Success opens
                    // the main screen with the returned data as the user id.
                    dismissLoadingDialog();
                    showToast("登录成功");
                    toMain(resource.data);

                } else if (resource.status != Status.LOADING) {
                    dismissLoadingDialog();
                    showToast(resource.message);
                }
            }
        });

        loginViewModel.getSendCodeState().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    showToast(R.string.seal_login_toast_send_code_success);
                    startCodeCountDown();
                } else if (resource.status != Status.LOADING) {
                    showToast(R.string.login_error_send_message_frequency);
                }
            }
        });
    }

    /**
     * finish() removes this screen so that Back from MainActivity does not return here.
     */
    private void toMain(String userId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }

    /**
     * Runs for 60 seconds and ticks every second, driving the resend label through codeCountDown.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 is long division and truncates before the round. For
            // example, 59,400 ms gives 59, shown as "59秒后重新发送".
            int i = Math.round(millisUntilFinished / 1000);
            codeCountDown.postValue(i);
        }

        @Override
        public void onFinish() {
            // Posting 0 restores the send label and clears isRequestVerifyCode through the
            // observer.
            codeCountDown.postValue(0);
        }
    };

    private void sendCode(String region, String phoneNumber, String imgCode, String imgCodeId) {
        // Passes actionType through as the code type string ("1", "3" or "4") with region "86".
        // Any other actionType sends nothing.
        switch (actionType) {
            case 1:
                loginViewModel.sendCode(region, phoneNumber, "1", "1", null);
                break;
            case 3:
                loginViewModel.sendCode(region, phoneNumber, "3", "1", null);
                break;
            case 4:
                loginViewModel.sendCode(region, phoneNumber, "4", "1", null);
                break;
        }
    }


    /**
     * Posts the SMS code from et_code, the stored phone and region "+86" to /user/unbind_or_bind.
     * On success it saves the phone under "phone" in shared preferences, updates the cached user's
     * mobile and closes the screen.
     */
    private void bandingPhone(int interfaceType) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("interfaceType", interfaceType + "");
        stringMap.put("smsCode", et_code.getText().toString());
        stringMap.put("actionType", "3");
        stringMap.put("region", "+86");
        stringMap.put("phone", phone);
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", stringMap, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("成功");
                SPUtil.put(RemanberRequestCodeActivity.this, "phone", phone);
                netUser.setMobile(phone);
                finish();
            }

        });

    }

    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }

    private void startCodeCountDown() {
        // Cancelling first makes a second successful send restart from 60 seconds instead of
        // running two timers.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private FileManager fileManager;
    private Context context;


    private Bitmap uriToBitmap(Uri uri) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream. The result stays null if opening fails or the data
        // cannot be decoded.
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
        // Only a successful result from the picker started with REQUEST_CODE_CHOOSE is handled,
        // and only the first selected item is used.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> mSelectPath = Matisse.obtainPathResult(data);
            List<Uri> uris = Matisse.obtainResult(data);
            Uri photoUri = uris.get(0);
            Bitmap bitmap = uriToBitmap(photoUri);
            if (mSelectPath.size() > 0) {
                Uri uri = Uri.parse(mSelectPath.get(0));
                // The upload result is observed with this activity's lifecycle. Only a success
                // stores the returned URL in porTraitUrl and shows it.
                fileManager.uploadImage(uri).observe(this, stringResource -> {
                    if (stringResource.status == Status.SUCCESS) {
                        porTraitUrl = stringResource.data.getUrl();
                        ImageLoaderUtils.displayUserPortraitImage(porTraitUrl, iv_user_head);
                    }
                });
            }

        }
    }

    private void initViewModel() {

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        // Loads the cached user into netUser; bandingPhone updates its mobile after a successful
        // bind or unbind.
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();
    }
}
