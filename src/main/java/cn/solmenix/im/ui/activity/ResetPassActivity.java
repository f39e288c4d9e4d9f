/*
 * Resets either the login password or the payment password, the mode being a JSON-encoded PassType
 * read from the launching intent. On start it fetches the account's bound phone number, shows it
 * masked, and sets both password fields to numeric or text input. The code button asks
 * LoginViewModel to send an SMS code. A successful send starts a 60-second countdown that reaches
 * the button label through LiveData. The reset button validates the form, posts it to the
 * password-change endpoint and closes the screen on success. A separate path gets a fusion-auth
 * token from the server, drives the Alicom fusion SDK with it, and sends the resulting verify
 * token back, while the remaining methods grade password strength from length, character classes
 * and simple patterns.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.RequestToken;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.UserBangDingInfosBean;
import cn.solmenix.im.model.VerifyModel;
import cn.solmenix.im.model.param.UserParam;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.sputils.SPUtil;
import cn.solmenix.im.viewmodel.LoginViewModel;

import com.alicom.fusion.auth.AlicomFusionAuthCallBack;
import com.alicom.fusion.auth.AlicomFusionAuthUICallBack;
import com.alicom.fusion.auth.AlicomFusionBusiness;
import com.alicom.fusion.auth.HalfWayVerifyResult;
import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel;
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;
import com.alicom.fusion.auth.upsms.AlicomFusionUpSMSView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ResetPassActivity extends TitleBaseActivity {

    /**
     * Intent extra key; its value must be a JSON-serialised PassType.
     */
    public static final String TYPE = "type";
    private PassType myType;
    private EditText phone;
    private EditText newPass;
    private EditText twoPass;
    private EditText et_yanzhengma;
    private Button btn_code;
    private TextView tv_reset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this extra there is no mode to work in, so the screen closes before any layout
        // is inflated, and the return keeps the rest of the setup from running after finish().
        String type = getIntent().getStringExtra(TYPE);
        if (StringUtil.isEmpty(type)) {
            finish();
            return;
        }

        // Gson reads enums by constant name, so the extra looks like "PAY_PASS" including its JSON
        // quotes; the enum's name field then supplies the title.
        myType = gson.fromJson(type, PassType.class);
        getTitleBar().setTitle(myType.name);
        // The layout must be set before initView looks up views, and initView must run before
        // initViewModel and initMethod, which both use the view fields.
        setContentView(R.layout.activity_reset_pass);

        initView();
        initViewModel();
        initMethod();
    }

    private void resetPassword() {
        // Turns on the SDK's umeng supply option, then stores a new AlicomFusionBusiness in the
        // field and hands that same instance to requestToken, so each call builds a fresh business
        // object.
        AlicomFusionBusiness.useSDKSupplyUMSDK(true, "umeng");

        requestToken(mAlicomFusionBusiness = new AlicomFusionBusiness());
    }

    /**
     * The parameter shadows the field of the same name; inside this method and all its callbacks
     * every use refers to the instance passed in.
     */
    private void requestToken(AlicomFusionBusiness mAlicomFusionBusiness) {

        HashMap map = new HashMap<>();
        map.put("schemeCode", "YOUR_SCHEME_CODE");
        map.put("packageName", "YOUR_PACKAGE_NAME");
        map.put("packageSign", "YOUR_PACKAGE_SIGN");
        map.put("platform", "Android");
        map.put("durationSeconds", "3000");

        // The requestToken bean is passed as the last argument of this POST and read back in
        // onSuccess to build the SDK token.
        OkHttp3Utils.doPostJsonT(this, "/ronghe/getFusionAuthToken", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                final AlicomFusionAuthToken alicomFusionAuthToken = new AlicomFusionAuthToken();
                alicomFusionAuthToken.setAuthToken(requestToken.getModel());

                // The SDK is initialised with the token first and the callback is attached right
                // after, both inside the success handler.
                mAlicomFusionBusiness.initWithToken(ResetPassActivity.this, "YOUR_SCHEME_CODE", alicomFusionAuthToken);
                mAlicomFusionBusiness.setAlicomFusionAuthCallBack(new AlicomFusionAuthCallBack() {
                    @Override
                    public void onAuthEvent(AlicomFusionEvent alicomFusionEvent) {

                    }

                    // Hands back the same token object on every refresh request; no new server
                    // call is made.
                    @Override
                    public AlicomFusionAuthToken onSDKTokenUpdate() {

                        return alicomFusionAuthToken;
                    }

                    @Override
                    public void onSDKTokenAuthSuccess() {
                        // The scene is started on a new background thread rather than the thread
                        // that delivered this callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mAlicomFusionBusiness.startSceneWithTemplateId(ResetPassActivity.this, "100003",
                                        new AlicomFusionAuthUICallBack() {
                                            @Override
                                            public void onPhoneNumberVerifyUICustomView(String s, String s1, FusionNumberAuthModel fusionNumberAuthModel) {

                                            }

                                            @Override
                                            public void onSMSCodeVerifyUICustomView(final String sceneId, String s1, boolean b, final AlicomFusionVerifyCodeView alicomFusionVerifyCodeView) {
                                                // Only the SMS code view is customised: its send
                                                // button is rewired to request a code for the given
                                                // scene id, while the number-auth and upstream-SMS
                                                // hooks leave their views as they are.
                                                alicomFusionVerifyCodeView.getSendVerifyCodeView().getSendSmsCode().setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        alicomFusionVerifyCodeView.verifyCodeBtnClick(sceneId);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onSMSSendVerifyUICustomView(String s, String s1, AlicomFusionUpSMSView alicomFusionUpSMSView, String s2, String s3) {

                                            }
                                        });
                            }
                        }).start();

                    }

                    @Override
                    public void onSDKTokenAuthFailure(AlicomFusionAuthToken alicomFusionAuthToken, AlicomFusionEvent alicomFusionEvent) {
                        // On token failure the business object is torn down with destory();
                        // resetPassword creates a fresh instance each time it runs.
                        mAlicomFusionBusiness.destory();
                    }

                    @Override
                    public String onGetPhoneNumberForVerification(String s, AlicomFusionEvent alicomFusionEvent) {
                        // Prefers the logged-in user's mobile number and falls back to the "phone"
                        // value kept by SPUtil when that number is empty; the fallback defaults to
                        // an empty string.
                        String phone = (String) SPUtil.get(getApplicationContext(), "phone", "");
                        if (netUser.getMobile().isEmpty()) {
                            return phone;
                        } else {
                            return netUser.getMobile();
                        }
                    }

                    @Override
                    public void onHalfWayVerifySuccess(String s, String s1, AlicomFusionEvent alicomFusionEvent, HalfWayVerifyResult halfWayVerifyResult) {
                        ToastUtils.showToast("中途验证成功");
                    }

                    @Override
                    public void onVerifySuccess(final String verifyToken, String s1, AlicomFusionEvent alicomFusionEvent) {
                        // The toast and the server-side verification request are run on the UI
                        // thread; this is the only outcome callback that goes further than a
                        // toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("验证成功");

                                VerifySuccess(verifyToken);
                            }
                        });

                    }

                    @Override
                    public void onVerifyFailed(AlicomFusionEvent alicomFusionEvent, String s) {
                        ToastUtils.showToast("验证失败");

                    }

                    @Override
                    public void onVerifyInterrupt(AlicomFusionEvent alicomFusionEvent) {
                        ToastUtils.showToast("验证中断");
                    }

                    @Override
                    public void onTemplateFinish(AlicomFusionEvent alicomFusionEvent) {
                        ToastUtils.showToast("场景完成");
                    }
                });
            }
        }, requestToken);

    }

    /**
     * Sends the SDK's verify token to the server; the response target is a fresh VerifyModel and
     * the success handler takes no further action.
     */
    private void VerifySuccess(String verifyToken) {

        VerifyModel model = new VerifyModel();

        HashMap map = new HashMap<>();
        map.put("verifyToken", verifyToken);


        OkHttp3Utils.doPostJsonT(this, "/ronghe/VerifyWithFusionAuthToken", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }
        }, model);
    }

    private LoginViewModel loginViewModel;
    private boolean isRequestVerifyCode = false;
    private AlicomFusionBusiness mAlicomFusionBusiness;

    /**
     * Seconds left before another code may be requested; written by countDownTimer and rendered by
     * the observer in initViewModel.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();

    /**
     * Runs for 60 s with 1 s ticks. onTick divides the remaining milliseconds by 1000 with integer
     * division before rounding, so 59,987 ms becomes 59 and a tick under one second posts 0.
     * postValue lets the timer write the LiveData and delivers the value to observers on the main
     * thread.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {

            int k = Math.round(l / 1000);

            codeCountDown.postValue(k);
        }

        @Override
        public void onFinish() {

            // Posting 0 here resets the button label even when no tick reported 0.
            codeCountDown.postValue(0);


        }
    };
    /**
     * Token response bean shared between the request in requestToken and that request's success
     * handler.
     */
    RequestToken.ResultBean requestToken = new RequestToken.ResultBean();

    private void initViewModel() {

        // A positive count shows as, for example, "42s" and sets the request-in-progress flag; 0
        // restores the default label and clears the flag.
        codeCountDown.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {


                if (integer > 0) {

                    btn_code.setText(integer + "s");
                    isRequestVerifyCode = true;

                } else {

                    btn_code.setText("验证码");

                    isRequestVerifyCode = false;
                }
            }
        });


        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // SUCCESS toasts and starts the countdown, LOADING does nothing, and every other status is
        // reported with the sending-frequency message.
        loginViewModel.getSendCodeState().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {

                if (stringResource.status == Status.SUCCESS) {

                    showToast(R.string.seal_login_toast_send_code_success);
                    startCodeCountDown();
                } else if (stringResource.status == Status.LOADING) {

                    // still sending, nothing to show yet

                } else {

                    showToast(R.string.login_error_send_message_frequency);
                }
            }
        });

    }

    private void startCodeCountDown() {

        // Cancelling before starting makes every successful send restart the countdown from 60
        // seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no further ticks are posted once the screen is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Masks an 11-character string as its first three characters, four asterisks and its last
     * four, so "12345678901" becomes "123****8901". Any other length is returned unchanged, and s
     * must be non-null.
     */
    public String getPhone(String s) {

        if (s.length() == 11) {

            String start = s.substring(0, 3);
            String end = s.substring(7);

            return start + "****" + end;
        } else {
            return s;
        }
    }

    private void initMethod() {


        // The bound-info GET is given this bean, and the code button reads its phone too; until it
        // holds a non-empty phone, the button only shows the failure toast.
        final UserBangDingInfosBean.ResultBean userBangDingInfosBean = new UserBangDingInfosBean.ResultBean();

        OkHttp3Utils.doGet(this, "/user/bangDingInfos", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.d("", "");
                ToastUtils.showToast("获取绑定手机号失败");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                // Shows the bound phone masked by getPhone.
                phone.setText(getPhone(userBangDingInfosBean.getPhone()));
            }
        }, userBangDingInfosBean);


        // Payment passwords get a numeric password keyboard and login passwords a text password
        // field; both password fields always receive the same type.
        switch (myType) {

            case PAY_PASS:
                newPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                twoPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case LOGIN_PASS:
                newPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                twoPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }


        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the unmasked phone from the bean, not the masked text shown in the phone
                // field.
                String phone = userBangDingInfosBean.getPhone();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtils.showToast("获取绑定手机号失败");
                    return;
                }

                // The country code is fixed at "86". A login reset passes "4" as the third
                // argument, and a pay reset passes "5".
                if (myType == PassType.LOGIN_PASS) {
                    loginViewModel.sendCode("86", phone, "4", "1", null);
                } else {
                    loginViewModel.sendCode("86", phone, "5", "1", null);
                }
            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: new password present, confirmation present, both
                // equal, code present, and for payment passwords a length of exactly 6. The first
                // failure shows a toast and stops.
                String pass = newPass.getText().toString();
                if (StringUtil.isEmpty(pass)) {
                    ToastUtils.showToast("请输入新密码");
                    return;
                }
                String pass2 = twoPass.getText().toString();
                if (StringUtil.isEmpty(pass2)) {
                    ToastUtils.showToast("请输入确认密码");
                    return;
                }
                if (!pass.equals(pass2)) {
                    ToastUtils.showToast("两次输入密码不一致");

                    return;
                }

                String yanzhengma = et_yanzhengma.getText().toString();
                if (StringUtil.isEmpty(yanzhengma)) {
                    ToastUtils.showToast("请输入验证码");

                    return;
                }
                if (myType == PassType.PAY_PASS) {
                    if (pass.length() != 6) {
                        ToastUtils.showToast("支付密码长度必须为6");

                        return;
                    }
                }

                // The request carries the PassType code ("0" or "1") as its type and the logged-in
                // user's mobile rather than the bound phone shown on screen, with action type "5".
                UserParam userParam = new UserParam();
                userParam.setPassword(pass);
                userParam.setCode(yanzhengma);
                userParam.setType(myType.code);
                userParam.setPhone(netUser.getMobile());
                userParam.setActionType("5");

                showLoadingDialog("重置密码中");

                // The loading dialog is dismissed on both outcomes, but the screen only closes on
                // success; after a failure the form stays filled in.
                OkHttp3Utils.doPostString(ResetPassActivity.this, "/user/change_password", userParam, new OkHttp3Utils.CF() {
                    @Override
                    public void onFail(Call call, Exception e) {

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Call call, BaseString data) throws IOException {
                        dismissLoadingDialog();
                        finish();
                    }
                });


            }
        });

    }


    /**
     * 校验密码安全性返回安全等级：长度强度与字符类型强度之和，含简单模式时返回0
     * @param password 待校验的密码
     * @return 安全等级（0~6）
     */
    public int passwordStrength(String password) {

        // All three sub-scores are computed first, and a simple pattern overrides them with 0. For
        // example, "Abc12345!" has length 9 (score 1) and all four character classes (score 4),
        // and its digit run is cut off by the final "!", so it scores 5. An empty string counts as
        // a simple pattern and scores 0.
        int lengthStrength = lengthStrength(password);
        int typeStrength = characterTypeStrength(password);
        boolean containSimplePwd = hasSimplePattern(password);
        if (containSimplePwd){
            return 0;
        }
        return lengthStrength + typeStrength;
    }

    /**
     * 密码长度强度
     *
     * @param password 待校验的密码
     * @return 长度强度（0~2）
     */
    public int lengthStrength(String password) {

        // Under 6 characters scores 0, 6 to 9 scores 1, and 10 or more scores 2.
        int length = password.length();
        if (length < 6) {
            return 0;
        } else if (length < 10) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 密码字符类型强度
     *
     * @param password 待校验的密码
     * @return 字符类型强度（0~4）
     */
    public int characterTypeStrength(String password) {

        int strength = 0;
        boolean hasDigits = false;
        boolean hasUpper = false;
        boolean hasLower = false;
        boolean hasSymbols = false;
        char[] charArr = password.toCharArray();
        // Each character lands in exactly one class, tested as digit, then upper, then lower.
        // Anything else, including spaces and caseless letters such as CJK characters, counts as a
        // symbol. Each class present adds 1, so an empty string scores 0.
        for (char c : charArr) {
            if (Character.isDigit(c)) {
                hasDigits = true;
            } else if (Character.isUpperCase(c)) {
                hasUpper = true;
            } else if (Character.isLowerCase(c)) {
                hasLower = true;
            } else {
                hasSymbols = true;
            }
        }
        if (hasDigits) {
            strength++;
        }
        if (hasUpper) {
            strength++;
        }
        if (hasLower) {
            strength++;
        }
        if (hasSymbols) {
            strength++;
        }
        return strength;
    }

    /**
     * 是否为简单密码：以连续或重复数字结尾、整体为连续小写字母、或全部为同一字符
     * @param password 待校验的密码
     * @return 是/否为简单密码
     */
    public boolean hasSimplePattern(String password) {
        // “连续数字”规则校验
        boolean hasContinuosNumer = false, hasContinuosLetter = false,hasSameLetter = false;
        // Starting at each digit, follows a run in which every next digit equals the previous one
        // or is one higher. The run only counts when it reaches the end of the string and has at
        // least two digits. "abc1123" matches from index 3, where 1,1,2,3 fill the last four
        // characters, while "321" and "12ab" do not.
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                int num = password.charAt(i) - '0';
                int j = i + 1;
                int count = 1;
                while (j < password.length() && Character.isDigit(password.charAt(j)) && ((((password.charAt(j) - '0') == num) || ((password.charAt(j) - '0') == num + 1)))) {
                    int n = password.charAt(j) - '0';
                    count++;
                    num = n;
                    if (count == password.length() - i) {
                        hasContinuosNumer = true;
                        break;
                    }
                    j++;
                }
                if (hasContinuosNumer) {
                    break;
                }
            }
        }
        if (hasContinuosNumer) {
            return true;
        }

        // “连续英文字母”规则校验
        char c = 'a';
        // Tries every start letter whose run of password.length() letters still ends at or before
        // 'z', comparing against that exact lowercase sequence. So "defg" matches from 'd', while
        // "Defg" and "dfg" do not, and passwords longer than 26 never match. An empty password
        // equals the empty run built at 'a', so it returns true here, before charAt(0) below is
        // reached.
        while (c <= 'z' - password.length() + 1) {
            StringBuilder strb = new StringBuilder();
            for (int i = 0; i < password.length(); i++) {
                strb.append((char)(c+i));
            }
            if (password.equals(strb.toString())) {
                hasContinuosLetter = true;
                break;
            }
            c = (char) (c + 1);
        }
        if (hasContinuosLetter) {
            return true;
        }
        // “相同字母”规则校验
        StringBuilder strb = new StringBuilder();
        // Builds the first character repeated to the password's length, so "aaaa" or "####" is
        // simple; reaching this point requires at least one character.
        char letter = password.charAt(0);
        for (int i = 0; i < password.length(); i++) {
            strb.append(letter);
        }
        if (password.equals(strb.toString())) {
            hasSameLetter = true;
        }
        return hasSameLetter;
    }

    private void initView() {

        phone = (EditText) findViewById(R.id.et_rp_phone);
        newPass = (EditText) findViewById(R.id.et_rp_new_pass);
        twoPass = (EditText) findViewById(R.id.et_rp_two_pass);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        btn_code = (Button) findViewById(R.id.btn_code);
        tv_reset = (TextView) findViewById(R.id.tv_reset);

    }

    /**
     * Reset mode: code is sent as the request's type field, and name is used as the screen title.
     */
    public enum PassType {
        LOGIN_PASS("0", "登录密码"),
        PAY_PASS("1", "支付密码");

        private String code;
        private String name;

        PassType(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }
}
