/*
 * Runs the login entry screen: a one-tap phone-number login through PhoneNumberAuthHelper, a
 * WeChat login, and buttons that open LoginNewActivity, registration and agreement pages. Each
 * click goes to onClick, which checks the agreement checkbox before any login, then starts the
 * auth token flow, the WeChat call or a view-model login. Results come back through LiveData
 * observers registered in onInitViewModel. On success, toMain picks its target from the "phone"
 * preference, which login writes and gotoLogin removes. A 60-second CountDownTimer feeds
 * codeCountDown, which relabels tv_code and blocks repeat code requests until it reaches zero.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.SealApp;
import cn.solmenix.im.db.DBManager;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.AuthLoginClickModel;
import cn.solmenix.im.model.AuthLoginModel;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.sp.CountryCache;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.sputils.SPUtil;
import cn.solmenix.im.viewmodel.LoginViewModel;
import cn.solmenix.im.wx.WXManager;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Registers itself in onCreate as the click listener for every clickable view, so all clicks route
 * through the switch in onClick.
 */
public class LoginNewPageActivity extends BaseActivity implements View.OnClickListener {
    public NetUserCache netUserCache;
    private DBManager dbManager;
    private IMManager imManager;
    private FileManager fileManager;
    private EditText et_username;
    private EditText et_pass;
    private TextView tv_register;
    private Button btn_login;
    private RelativeLayout btn_login_wx;
    private TextView btn_login_wx_new;
    private UserCache userCache;
    private Context context;
    private Handler mHandler;
    private CountryCache countryCache;
    private CheckBox cb_xieyi;
    private boolean isfirst;
    private TextView login_privacy;
    private TextView login_rule;
    private EditText et_code;
    private TextView tv_code;
    private LinearLayout ll_code;
    /**
     * Public and static, so each new instance of this activity replaces it with its own view model
     * in onInitViewModel.
     */
    public static LoginViewModel loginViewModel;
    private TextView tv_message;
    private TextView btn_login_zhanghao;
    private TextView btn_login_duanxin;
    /**
     * Set true at the end of onCreate and false in onDestroy, so it reads true while an instance
     * of this screen exists; with two instances, the first one destroyed clears it.
     */
    public static boolean isLogonIng = false;

    /**
     * Chooses in onClick between one-tap login (false) and the phone-and-code path (true).
     */
    private boolean isCodeLogin = false;
    private boolean isPassLogin = false;
    /**
     * Holds the seconds left on the code timer; it starts empty, so its observer first runs only
     * when the timer posts a value.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();
    /**
     * True while the countdown is above zero; the tv_code click checks it so no new code is
     * requested mid-countdown.
     */
    private boolean isRequestVerifyCode = false;

    /**
     * Weak, so holding it in a static field does not keep a destroyed activity in memory; onCreate
     * points it at the newest instance.
     */
    public static WeakReference<LoginNewPageActivity> instance;
    private TextView tv_wang;

    @Override
    protected void onResume() {
        super.onResume();

    }
    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_login_new_page);
        // Registers the LiveData observers before the views below are looked up; tv_code is only
        // touched when codeCountDown changes, which cannot happen before the timer starts.
        onInitViewModel();
        context = this.getApplicationContext();
        imManager = IMManager.getInstance();
        fileManager = new FileManager(context.getApplicationContext());
        userCache = new UserCache(context.getApplicationContext());
        netUserCache = new NetUserCache(context.getApplicationContext());
        countryCache = new CountryCache(context.getApplicationContext());

        // The preference defaults to "no", so the popup shows on every launch until its confirm
        // button stores "yes".
        if (((String)SPUtil.get(LoginNewPageActivity.this, "private","no")).equals("no")){
            initPrivate();
        }

        instance = new WeakReference<>(this);

        ll_code = findViewById(R.id.ll_code);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        et_username = findViewById(R.id.et_username);
        et_pass = findViewById(R.id.et_pass);
        tv_register = findViewById(R.id.tv_register);

        btn_login_zhanghao = findViewById(R.id.btn_login_zhanghao);
        btn_login_duanxin = findViewById(R.id.btn_login_duanxin);
        tv_register.setOnClickListener(this);
        btn_login_zhanghao.setOnClickListener(this);
        btn_login_duanxin.setOnClickListener(this);
        tv_message = findViewById(R.id.tv_message);
        tv_message.setOnClickListener(this);
        tv_wang = findViewById(R.id.tv_wang);
        cb_xieyi = findViewById(R.id.cb_xieyi);
        btn_login = findViewById(R.id.btn_login);
        btn_login_wx = findViewById(R.id.btn_login_wx);
        btn_login_wx_new = findViewById(R.id.btn_login_wx_new);
        btn_login.setOnClickListener(this);
        btn_login_wx_new.setOnClickListener(this);
        btn_login_wx.setOnClickListener(this);
        login_rule = findViewById(R.id.login_rule);
        login_rule.setOnClickListener(this);
        login_privacy = findViewById(R.id.login_privacy);
        login_privacy.setOnClickListener(this);
        isLogonIng = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is a field whose callbacks post to this activity's LiveData; cancelling it
        // keeps it from ticking on after the screen is gone.
        stopCodeCountDown();
        isLogonIng = false;
    }
    private void authLogin()
    {
        // The callbacks read mPhoneNumberAuthHelper, which is assigned when getInstance returns,
        // before getLoginToken further down can produce a result.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // The SDK reports its result as JSON; only a non-null token closes the auth page
                // and starts the server login, otherwise the page stays open.
                AuthLoginModel model=new Gson().fromJson(s,AuthLoginModel.class);
                if (model.getToken()!=null)
                {
                    mPhoneNumberAuthHelper.quitLoginPage();
                    gotoLogin(model.getToken());
                }

            }
            @Override
            public void onTokenFailed(String s) {
                // On failure the SDK message is shown and the auth page is closed, returning the
                // user to this screen.
                AuthLoginModel model=new Gson().fromJson(s,AuthLoginModel.class);
                ToastUtils.showToast(model.getMsg());
                mPhoneNumberAuthHelper.quitLoginPage();
            }
        });

        // Credentials and UI config are set before getLoginToken below, which opens the auth page
        // using them.
        mPhoneNumberAuthHelper.setAuthSDKInfo(SealApp.AccessKey);
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》","https://www.chat-app.example/service")
                .setAppPrivacyTwo("《隐私政策》","https://www.chat-app.example/userprivacy")
                .setAppPrivacyColor(Color.GRAY,Color.parseColor("#E21D26"))
                .setPrivacyConectTexts(new String[] {",","","和"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setProtocolAction("com.aliqin.mytel.protocolWeb")
                .setPackageName(getPackageName())
                .setNavColor(0)
                .setWebNavColor(0xffFF0000)
                .setLogoOffsetY(100)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setLogoImgPath("mytel_app_launcher")
                .setNumFieldOffsetY(110)
                .setNumberSizeDp(30)
                .setLogBtnWidth(1000)
                .setLogBtnText("一键登录门铃")
                .setLogBtnMarginLeftAndRight(24)
                .setLogBtnHeight(50)
                .setLogBtnTextSizeDp(16)
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnBackgroundPath("login_btn_bg")
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .create());
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // Requests the token with a 5000 ms timeout; the result arrives in the TokenResultListener
        // above.
        mPhoneNumberAuthHelper.getLoginToken(this, 5000);

        // Both pre-login callbacks are empty, so the outcome of this prefetch is ignored.
        mPhoneNumberAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
            }

            @Override
            public void onTokenFailed(String s, String s1) {
            }
        });
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj){
                // The click payload is parsed for every code but used only in the branch below.
                AuthLoginClickModel model=new Gson().fromJson(jsonObj,AuthLoginClickModel.class);

                // 点击授权页中的协议链接
                if (code.equals("700004"))
                {

                    Intent intent=new Intent(LoginNewPageActivity.this,YsWebViewActivity.class);
                    intent.putExtra("title",model.getName());
                    intent.putExtra("url",model.getUrl());
                    startActivity(intent);
                }
            }
        });
    }
    private void gotoLogin(String token)
    {
        // The dialog stays up until the login result observer in onInitViewModel sees SUCCESS or
        // an error.
        showLoadingDialog("登录中");
        loginViewModel.onelogin(token,null,null,null,null);
        // Removing "phone" makes toMain send a one-tap login to RequestCodeActivity rather than
        // MainActivity.
        SPUtil.remove(LoginNewPageActivity.this,"phone");
    }
    private void initPrivate(){
        XPopup.Builder builder = new XPopup.Builder(this);
        // Both dismiss paths are off, so the popup closes only through its own buttons.
        Boolean cancelable = false;
        BasePopupView bottomPopup = builder
                .dismissOnBackPressed(cancelable)
                .dismissOnTouchOutside(cancelable)
                .maxHeight(1500)
                .asCustom(new PrivatePopup(this));
        bottomPopup.show();

    }
    /**
     * Inner class, so its link buttons can start activities from LoginNewPageActivity.this; its
     * layout comes from getImplLayoutId.
     */
    public class PrivatePopup extends CenterPopupView {
        private Context context;
        public PrivatePopup(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            TextView tv_cancel = findViewById(R.id.tv_cancel);
            TextView tv_confirm = findViewById(R.id.tv_confirm);
            TextView tv_xieyi = findViewById(R.id.tv_xieyi);
            TextView tv_yinsi = findViewById(R.id.tv_yinsi);
            tv_cancel.setOnClickListener(v -> {
                dismiss();
            });
            tv_xieyi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginNewPageActivity.this, YsWebViewActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", "https://www.chat-app.example/service");
                    startActivity(intent);
                }
            });
            tv_yinsi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginNewPageActivity.this, YsWebViewActivity.class);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", "https://www.chat-app.example/userprivacy");
                    startActivity(intent);
                }
            });
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Persists acceptance so onCreate skips this popup from then on.
                    SPUtil.put(context, "private", "yes");
                    dismiss();
                }
            });
            // A view keeps one click listener, so this replaces the dismiss listener set above and
            // Cancel ends the whole process.
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.exit(0);
                }
            });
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
            return R.layout.private_popup;
        }
    }
    private boolean isWeChatInstalled() {
        PackageManager pm = getPackageManager();
        String wechat = "com.tencent.mm";
        try {
            // Throws NameNotFoundException when the package is not installed, which is mapped to
            // false.
            pm.getPackageInfo(wechat, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: {

                // One-tap login needs only the agreement box; the phone fields are not read.
                if (isCodeLogin==false){
                    if (!cb_xieyi.isChecked()){
                        ToastUtils.showToast("请先查看同意用户协议");
                        return;
                    }else {
                        authLogin();
                    }
                }else {
                    String username = et_username.getText().toString();
                    String pass = et_code.getText().toString();
                    // Both fields are checked before the agreement box, so an empty field shows
                    // its own toast first.
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pass)) {


                        if (!cb_xieyi.isChecked()){
                            ToastUtils.showToast("请先查看同意用户协议");
                            return;
                        }

                        login(username, pass,"1","2");
                    } else {

                        ToastUtils.showToast("手机号、验证码不能为空");
                    }
                }
                break;
            }
            case  R.id.btn_login_duanxin:{

                Intent intent = new Intent(LoginNewPageActivity.this, LoginNewActivity.class);
                intent.putExtra("logintype","dx");
                startActivity(intent);
                break;

            }
            case R.id.btn_login_zhanghao:
            // Both views open the same screen with logintype "zh".
            case  R.id.tv_message:{
                Intent intent = new Intent(LoginNewPageActivity.this, LoginNewActivity.class);
                intent.putExtra("logintype","zh");
                startActivity(intent);
                break;
            }
            case R.id.login_privacy: {
                Intent intent = new Intent(LoginNewPageActivity.this, YsWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://www.chat-app.example/userprivacy");
                startActivity(intent);
                break;
            }
            case R.id.login_rule: {
                Intent intent = new Intent(LoginNewPageActivity.this, YsWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.chat-app.example/service");
                startActivity(intent);
                break;
            }

            case R.id.tv_code:{
                String phone = et_username.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtils.showToast("");
                    return;
                } else {
                    // While the countdown runs, the click does nothing and shows no toast.
                    if (isRequestVerifyCode == false) {
                        sendCode("86", phone, null, null);
                    }
                }
                break;
            }
            case R.id.tv_register: {
                startActivity(new Intent(LoginNewPageActivity.this, RegisterActivity2.class));

                break;
            }
            case R.id.btn_login_wx_new:
                if (!cb_xieyi.isChecked()){
                    ToastUtils.showToast("请先查看同意用户协议");
                    return;
                }
                // Every path in this case returns, so it never falls through to default.
                if (isWeChatInstalled()){
                    WXManager.getInstance().wxLogin();//调用微信登录
                    return;
                }else {
                    ToastUtils.showToast("微信未安装");
                    return;
                }
            default: {
                break;
            }
        }
    }

    private void login(String username, String pass,String iscode,String actionType) {
        showLoadingDialog("登录中");
        loginViewModel.login(username, pass,iscode,actionType);
        // Written after the request starts; toMain reads it when the result arrives and, finding
        // it non-empty, opens MainActivity.
        SPUtil.put(LoginNewPageActivity.this, "phone", username);
    }


    protected void onInitViewModel() {
        codeCountDown.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Example: a tick at 42 s sets "42s" and blocks resends; the final 0 from onFinish
                // restores the send label and unblocks.
                if (integer > 0) {
                    tv_code.setText(integer + "s");
                    isRequestVerifyCode = true;
                } else {
                    tv_code.setText(R.string.seal_login_send_code);
                    isRequestVerifyCode = false;
                }
            }
        });
        // Scoped to this activity through ViewModelProviders, so the same view model survives
        // configuration changes; it also overwrites the static field.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        loginViewModel.getLoginResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {

                // LOADING is ignored because login or gotoLogin already showed the dialog; any
                // other status counts as failure and shows the server message.
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog();
                    toMain(resource.data);
                } else if (resource.status == Status.LOADING) {

                } else {
                    dismissLoadingDialog();
                    showToast(resource.message);
                }
            }
        });
        loginViewModel.getSendCodeState().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                // Only SUCCESS starts the 60 s countdown; any failure that is not LOADING shows
                // the frequency message, whatever the actual error.
                if (resource.status == Status.SUCCESS) {
                    showToast(R.string.seal_login_toast_send_code_success);
                    startCodeCountDown();
                } else if (resource.status == Status.LOADING) {

                } else {
                    showToast(R.string.login_error_send_message_frequency);
                }
            }
        });
    }

    private void toMain(String id) {
        // A non-empty "phone" means login stored it, so the user goes straight to MainActivity;
        // empty means gotoLogin removed it, so RequestCodeActivity opens with actionType 3 and the
        // cached openId. This branch does not finish, so this screen stays in the back stack.
        if (!Objects.equals(((String) SPUtil.get(LoginNewPageActivity.this, "phone", "")), "")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("userId", id);
            startActivity(intent);
            finish();
            showToast("登录成功");
        } else {
            Intent intent = new Intent(this, RequestCodeActivity.class);
            intent.putExtra("actionType", 3);
            intent.putExtra("openId", netUserCache.getUserCache().getOpenId());
            startActivity(intent);
        }
    }
    private void sendCode(String region, String phone, String imgcode, String imgkeyif) {
        // Forwards region and phone with fixed extra arguments; the result comes back through
        // getSendCodeState.
        loginViewModel.sendCode(region, phone, "2","1",null);
    }
    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            // 不支持设置深色风格时，改为设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, 0x00000000);
        }
    }

    /**
     * Ticks once a second for 60 s; it is created with the activity, so each screen instance has
     * its own timer.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59,800 ms left gives 59.
            int seconds = Math.round(millisUntilFinished / 1000);
            codeCountDown.postValue(seconds);
        }

        @Override
        public void onFinish() {
            // Posting 0 lets the observer restore the send label and allow a new request.
            codeCountDown.postValue(0);
        }
    };

    private void startCodeCountDown() {
        // Cancelling first makes a second successful send restart the count cleanly from 60.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void stopCodeCountDown() {
        countDownTimer.cancel();
    }
}
