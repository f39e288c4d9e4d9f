/*
 * Verifies a phone number by SMS code, then, depending on the actionType extra, registers an
 * account, binds or unbinds a phone for a WeChat login, or unbinds WeChat. initView reads the
 * launch extras and picks the title and links to show. The get-code link calls sendCode, and a
 * successful send starts a 60-second countdown that hides the link until the timer posts 0. The
 * login button checks phone and code and hands them to login, which routes either to the view
 * model's register call or to a direct POST helper. Results arrive through LiveData observers set
 * up in onInitViewModel or through HTTP callbacks, which update netUser and the saved "phone"
 * preference before finishing or opening MainActivity.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.solmenix.im.model.WxBandingModel;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.DeviceIdHelper;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.NetworkUtils;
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

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信登录绑定手机号
 * 注册接口复用
 * 解绑接口复用
 */
public class RequestCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult for the image picker; results with any other code
     * are left to the base class.
     */
    public static final int REQUEST_CODE_CHOOSE = 1002;
    private LinearLayout ll_code;
    private TextView tv_code;
    private EditText et_code;
    private CheckBox cb_xieyi;
    private TextView login_privacy;
    private TextView login_rule;
    private RoundedImageView iv_user_head;
    private EditText et_nikcname;
    private EditText et_pid;
    private Button btn_login;
    //验证码登录
    private boolean isCodeLogin = true;
    //密码登录
    private boolean isPassLogin = false;
    /**
     * Seconds left before another code may be requested. The timer posts to it, and the observer
     * in onInitViewModel shows the countdown for values above zero and restores the get-code link
     * at zero.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();
    private TextView tv_getcode;
    private TextView tv_welcome;
    private TextView tv_register;
    private String username;
    private String passWord;
    private String nikeName;
    private String pid;
    private String porTraitUrl;
    private String openId;
    private EditText et_pass;
    private EditText et_username;
    private String wxNickname;
    private String wxSex;
    private String wxUserImg;
    private int actionType;
    private int interfaceType;
    /**
     * True while the countdown is above zero. onClick skips sendCode while it is set, so only one
     * code request runs per countdown.
     */
    private boolean isRequestVerifyCode = false;
    private LoginViewModel loginViewModel;
    private FileManager fileManager;
    private Handler mHandler;
    private Context context;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Result holder passed as the last argument of the /user/isPermission request. Its
     * isIsPermission flag later picks the send-code type, the interfaceType passed to bandingPhone
     * and the actionType that bandingPhone sends.
     */
    private Banding.ResultBean banding = new Banding.ResultBean();
    /**
     * Result holder passed to /user/bindingLoginNew; on success the callback copies the account
     * fields from here into netUser.
     */
    private WxBandingModel.ResultBean wx = new WxBandingModel.ResultBean();
    private TextView tv_drmp;
    /**
     * Phone number used for sending and verifying codes. It starts as the username extra and, when
     * empty, is filled from the username field on a click.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: status bar styling runs before the layout is set, the observers exist
        // before any click can start a request, and initViewModel loads netUser from the cache
        // last.
        initStatusBar();
        setContentView(R.layout.activity_request_code);
        onInitViewModel();
        initView();
        initViewModel();

    }

    /**
     * Asks the server whether a phone is already bound (type 2) and sets an unbind or bind title
     * to match. In the unbind case the username field is filled with the cached mobile, or left
     * empty when none is cached.
     */
    private void checkBanding() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");//1微信/2手机号
        OkHttp3Utils.doPostJsonT(this, "/user/isPermission", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The flag is read from the banding holder, not from response, so this branch
                // relies on the request having filled that holder.
                if (banding.isIsPermission()) {
                    tv_welcome.setText("解绑手机号");
                    et_username.setText(netUser.getMobile() != null ? netUser.getMobile() : "");
                    et_username.setClickable(false);
                } else {
                    tv_welcome.setText("绑定手机号");

                }

            }
        }, banding);
    }

    /**
     * Reads the launch extras, binds the views and sets up the screen for actionType. The WeChat
     * path with an interfaceType other than 1 also starts checkBanding.
     */
    private void initView() {
        // 应用运行时，保持背景透明到改变
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // Light status bar icons need API 23, so older devices get only the white bar colour set
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //更改状态栏图标以及文字颜色需要版本6.0以上，字体色为黑色
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int vis = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        passWord = intent.getStringExtra("passWord");
        nikeName = intent.getStringExtra("nikeName");
        pid = intent.getStringExtra("pid");
        porTraitUrl = intent.getStringExtra("porTraitUrl");
        openId = intent.getStringExtra("openId");
        wxNickname = intent.getStringExtra("wxNickname");
        wxSex = intent.getStringExtra("wxSex");
        wxUserImg = intent.getStringExtra("wxUserImg");
        //1,注册 3微信登录  8解绑微信
        actionType = intent.getIntExtra("actionType", 1);
        //interfaceType
        //微信登录使用   101已绑定过  201未绑定过
        //微信绑定使用   100
        interfaceType = intent.getIntExtra("interfaceType", 1);
        // Application context, used later for the version and device-id lookups in wxLoginBading.
        context = this.getApplicationContext();
        ll_code = findViewById(R.id.ll_code);
        et_code = findViewById(R.id.et_code);
        tv_register = findViewById(R.id.tv_register);
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_welcome = findViewById(R.id.tv_welcome);
        tv_code = findViewById(R.id.tv_code);
        tv_drmp = findViewById(R.id.tv_drmp);
        et_username = findViewById(R.id.et_username);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_getcode = findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        et_username.setText(username);
        tv_register.setOnClickListener(v -> finish());
        iv_back.setOnClickListener(v -> finish());

        // actionType 1 shows the register title. 3 with interfaceType 1 shows the WeChat bind
        // title plus the skip link. Any value other than 1 and 3 takes the unbind-WeChat branch.
        if (actionType == 1) {
            tv_welcome.setText("使用手机号注册");
            tv_drmp.setVisibility(View.GONE);
        } else if (actionType == 3) {
            // 微信登录
            if (interfaceType == 1) {
                tv_welcome.setText("微信登录绑定手机号");
                tv_drmp.setVisibility(View.VISIBLE);
            } else {
                checkBanding();
                tv_drmp.setVisibility(View.GONE);

            }
        } else {
            // This local shadows the field, so the saved number only fills the text box. The field
            // is still set from the username extra just below.
            String phone = (String) SPUtil.get(this, "phone", "");
            et_username.setText(phone);
            tv_welcome.setText("解绑微信");

            tv_drmp.setVisibility(View.GONE);

        }
        // If the username extra was absent this is null, and onClick then takes the number from
        // the text field.
        phone = username;

        // Skip link: opens MainActivity without binding a phone and closes this screen.
        tv_drmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RequestCodeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a code of exactly six characters switches the button to the active
                // background. Typing a fifth digit keeps the inactive one, the sixth switches it,
                // and a seventh switches it back. The button stays clickable either way.
                if (s.length() == 6) {
                    btn_login.setBackgroundResource(R.drawable.seal_login_btn_selector);
                } else {
                    btn_login.setBackgroundResource(R.drawable.seal_login_btn_selector_new);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * matches requires the whole string to fit, so any 6 to 16 characters other than line
     * terminators pass. "abc12" fails, "abc123" passes and a 17-character string fails.
     */
    public boolean validatePassword(String password) {
        String pw = ".{6,16}$";
        return password.matches(pw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // 验证码登录
                if (isCodeLogin) {
                    // A missing code is always rejected. A missing phone is rejected only when
                    // both the stored phone and the text field are empty.
                    String code = et_code.getText().toString();
                    if (TextUtils.isEmpty(code) || (TextUtils.isEmpty(phone) && TextUtils.isEmpty(et_username.getText().toString()))) {
                        ToastUtils.showToast("手机号、验证码不能为空");
                        return;
                    }

                    // The stored phone takes priority over the field. Once filled here it is kept
                    // for later taps, so later edits to the field are not used.
                    if (TextUtils.isEmpty(phone)) {
                        phone = et_username.getText().toString();
                    }
                    login(phone, code, passWord, nikeName, pid, porTraitUrl, actionType);
                }
                break;
            case R.id.tv_getcode:
                // Falls back to the text field only while no phone is stored yet.
                if (phone == null || phone.equals("")) {
                    phone = et_username.getText().toString();
                }

                // Only the length is checked, and it must be at least 11. For example "1380013800"
                // (10 characters) is refused, while longer strings pass.
                if (phone == null || phone.equals("") || phone.length() < 11) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                // While the countdown runs, the request is skipped; the link is also invisible
                // during that time.
                if (!isRequestVerifyCode) {
                    sendCode("86", phone, null, null);
                    return;
                }

                break;
        }
    }

    private void login(String phone, String code, String passWord, String nikeName, String pid, String porTraitUrl,
                       int actionType) {
        // The 1 and 3 checks read the field actionType, and the 8 check reads the parameter, which
        // onClick passes as that same field. 1 registers through the view model, with the code
        // passed twice. 3 with interfaceType 1 calls wxLoginBading. Otherwise 3 calls bandingPhone
        // with 101 when a phone is already bound and 201 when not. 8 unbinds WeChat, and any other
        // value does nothing.
        if (this.actionType == 1) {
            loginViewModel.register("86", phone, code, nikeName, passWord, porTraitUrl, pid, "86", "1", "1", code);
        } else {
            if (this.actionType == 3) {
                //微信登录
                if (interfaceType == 1) {
                    wxLoginBading(phone, code, openId);
                } else {
                    if (banding.isIsPermission()) {
                        bandingPhone(101);
                    } else {
                        bandingPhone(201);
                    }
                }

            } else if (actionType == 8) {
                //解绑微信
                unBandingWx(phone, code);
            }
        }
    }

    /**
     * 解绑微信
     *
     * @param phone
     * @param code
     */
    private void unBandingWx(String phone, String code) {
        // The request body holds only these three fixed values, region 86, interfaceType 100 and
        // actionType 8, with no phone or code entry.
        HashMap<String, String> map = new HashMap<>();
        map.put("region", "86");
        map.put("interfaceType", "100");
        map.put("actionType", "8");
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("解绑失败");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // On success the screen closes and the user returns to the previous one.
                ToastUtils.showToast("解绑成功");
                finish();

            }
        });
    }

    /**
     * Binds the WeChat openId to the phone and logs in with one request. It also sends the app
     * version, device name, device id and Android version.
     */
    private void wxLoginBading(String phone, String code, String openId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("region", "86");
        map.put("openId", openId);
        map.put("phone", phone);
        map.put("code", code);
        map.put("version", NetworkUtils.getVerName(context));
        String device = NetworkUtils.getDevice();
        String deviceId = DeviceIdHelper.getDeviceId(context);
        map.put("device", device);
        map.put("driverId", deviceId);
        map.put("osVersion", NetworkUtils.getAndroidVersion());
        OkHttp3Utils.doPostJsonT(this, "/user/bindingLoginNew", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Account fields are copied from the wx holder. The phone is then saved under
                // "phone", which lets the unbind-WeChat branch of initView prefill it.
                netUser.setId(wx.getId());
                netUser.setToken(wx.getToken());
                netUser.setAvatar_url(wx.getPortraitUri());
                netUser.setNickname(wx.getNickname());
                netUser.setMobile(wx.getPhone());
                netUser.setStAccount(wx.getStAccount());
                netUser.setReal_name(wx.getRealName());
                netUser.setMomentsCover(wx.getMomentsCover());
                netUser.setPersonalityName(wx.getPersonalityName());
                netUser.setSex(wx.getGender());
                netUser.setOpenId(wx.getOpenId());
                SPUtil.put(RequestCodeActivity.this, "phone", wx.getPhone());
                toMain(wx.getId());
            }
        }, wx);
    }

    /**
     * 初始化ViewModel
     */
    protected void onInitViewModel() {
        // Runs on the main thread for each value the timer posts. A value above zero shows the
        // seconds text in place of the get-code link; zero or less restores the link and clears
        // the request flag.
        codeCountDown.observe(this, countDown -> {
            if (countDown > 0) {
                tv_code.setText(countDown + "秒后重新发送");
                tv_code.setVisibility(View.VISIBLE);
                tv_getcode.setVisibility(View.INVISIBLE);
                isRequestVerifyCode = true;
            } else {
                tv_code.setText("");
                tv_code.setVisibility(View.INVISIBLE);
                tv_getcode.setVisibility(View.VISIBLE);
                isRequestVerifyCode = false;
            }

        });

        loginViewModel = ViewModelProviders.of(this)
                .get(LoginViewModel.class);
        // On register success the login page opens while this screen stays. LOADING is ignored.
        // Any other status shows the already-registered text for that error code, or the server
        // message for everything else.
        loginViewModel.getRegisterResult().observe(this, (Observer<Resource<RegisterResult>>)
                registerResultResource -> {
                    if (registerResultResource.status == Status.SUCCESS) {
                        showToast("注册成功");
                        startActivity(new Intent(RequestCodeActivity.this, LoginNewPageActivity.class));
                    } else if (registerResultResource.status != Status.LOADING) {
                        if (registerResultResource.code == ErrorCode.ACCOUNT_ALREADY_REGISTERED.getCode()) {
                            showToast(R.string.account_already_registered);
                        } else {
                            showToast(registerResultResource.message);
                        }
                    }

                });

        // The loading dialog is dismissed on any final status, and success goes to MainActivity
        // with the returned user id.
        loginViewModel.getLoginResult().observe(this, (Observer<Resource<String>>)
                userIdResource -> {
                    if (userIdResource.status == Status.SUCCESS) {
                        dismissLoadingDialog();
                        // 密码或验证码登录成功
                        showToast("登录成功");
                        toMain(userIdResource.data);
                    } else if (userIdResource.status != Status.LOADING) {
                        dismissLoadingDialog();
                        showToast(userIdResource.message);
                    }
                });

        // Only a successful send starts the countdown. Every non-loading failure shows the
        // too-frequent message, whatever the cause.
        loginViewModel.getSendCodeState().observe(this, (Observer<Resource<String>>)
                messageIdResource -> {
                    if (messageIdResource.status == Status.SUCCESS) {
                        showToast(R.string.seal_login_toast_send_code_success);
                        startCodeCountDown();
                    } else if (messageIdResource.status != Status.LOADING) {
                        showToast(R.string.login_error_send_message_frequency);

                    }
                });
    }

    /**
     * Opens MainActivity with the user id as the "userId" extra and closes this screen, so back
     * does not return here.
     */
    private void toMain(String s) {
        Intent intent = new Intent(RequestCodeActivity.this, MainActivity.class);
        intent.putExtra("userId", s);
        startActivity(intent);
        finish();
    }

    /**
     * Maps the screen mode to the code type sent: register sends 1, unbind WeChat sends 8, and the
     * WeChat path sends 9 when a phone is already bound or 3 when not. For example, actionType 3
     * with isIsPermission true sends "9". Other actionType values send nothing, and picCode and
     * picCodeId are not used.
     */
    private void sendCode(String phoneCode, String phoneNumber, String picCode, String picCodeId) {
        if (actionType == 1) {
            loginViewModel.sendCode(phoneCode, phoneNumber, "1", "1", null);
            //微信绑定
        } else if (actionType == 3) {
            if (banding.isIsPermission()) {
                loginViewModel.sendCode(phoneCode, phoneNumber, "9", "1", null);
            } else {
                loginViewModel.sendCode(phoneCode, phoneNumber, "3", "1", null);
            }
            //解绑微信
        } else if (actionType == 8) {
            loginViewModel.sendCode(phoneCode, phoneNumber, "8", "1", null);
        }
    }

    /**
     * Binds or unbinds the phone through /user/unbind_or_bind. It sends the interfaceType from
     * login (101 or 201), the typed code, and actionType 9 when a phone is already bound or 3 when
     * not.
     */
    private void bandingPhone(int i) {
        HashMap<String, String> map = new HashMap<>();
        map.put("interfaceType", i + "");
        map.put("smsCode", et_code.getText().toString());
        if (banding.isIsPermission()) {
            map.put("actionType", "9");
        } else {
            map.put("actionType", "3");
        }
        // Region here has a leading plus, unlike the "86" sent by the other requests in this
        // class.
        map.put("region", "+86");
        map.put("phone", phone);
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("成功");
                // After success the number is saved first. In the not-bound case it then becomes
                // the cached mobile and the saved key is removed; in the bound case the cached
                // mobile is cleared. netUser is written back to the cache before the screen
                // closes.
                SPUtil.put(RequestCodeActivity.this, "phone", phone);
                if (!banding.isIsPermission()) {
                    netUser.setMobile(phone);
                    SPUtil.remove(RequestCodeActivity.this, "phone");
                } else {
                    netUser.setMobile("");
                }
                netUserCache.saveUserCache(netUser);
                finish();
            }
        });
    }

    /**
     * Makes the status bar translucent with light icons. Where the icon colour cannot be changed,
     * the bar colour is set to 0, which is fully transparent; initView later sets it to white.
     */
    private void initStatusBar() {
        // 应用运行时，保持背景透明到改变
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // 设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        // 一般的手机的状态栏文字和图标都是白色的
        boolean success = StatusBarUtil.setStatusBarDarkTheme(this, false);
        if (!success) {
            // 如果不支持状态栏 icon 颜色的修改，则把状态栏颜色设为透明
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }

    /**
     * 发送验证码后开始倒计时。
     */
    private void startCodeCountDown() {
        // Cancelling first means a countdown that is still running restarts from a full 60
        // seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so the timer no longer posts to the LiveData after this screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }


    /**
     * Counts 60 seconds in ticks of one second. postValue lets the values reach the observer on
     * the main thread.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Division is done on longs, so the fraction is dropped before rounding. 59 980 ms
            // gives 59, and 999 ms gives 0, which the observer already treats as finished.
            int second = Math.round(millisUntilFinished / 1000);
            codeCountDown.postValue(second);
        }

        @Override
        public void onFinish() {
            // Posts 0 at the end so the get-code link comes back.
            codeCountDown.postValue(0);
        }
    };

    /**
     * Decodes the picked image through the content resolver and returns null if the stream cannot
     * be opened or read. try-with-resources closes the stream.
     */
    private Bitmap uriToBitmap(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for REQUEST_CODE_CHOOSE is handled here.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> path = Matisse.obtainPathResult(data);
            uriToBitmap(Matisse.obtainResult(data).get(0));
            // The first picked path is uploaded, and on success its URL becomes porTraitUrl, which
            // login passes to register.
            if (path.size() > 0) {
                fileManager.uploadImage(Uri.parse(path.get(0))).observe(this,
                        stringResource -> {
                            if (stringResource.status == Status.SUCCESS) {
                                porTraitUrl = stringResource.data.getUrl();
                                ImageLoaderUtils.displayUserPortraitImage(porTraitUrl, iv_user_head);
                            }
                        });
            }
        }
    }

    /**
     * Loads netUser from the local cache; the HTTP callbacks above read and update it, and
     * bandingPhone saves it back.
     */
    private void initViewModel() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();
    }
}
