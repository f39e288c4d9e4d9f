/*
 * Resets the login password with an SMS code: the user asks for a code, types the new password
 * twice, and the result is posted to /user/forgotPass before the login screen opens. onCreate sets
 * up the status bar, the layout, the LiveData observers, the views and the cached user, in that
 * order. A code request goes through LoginViewModel, and its success observer starts a 60-second
 * CountDownTimer. Each tick passes through the codeCountDown LiveData back into the send button's
 * label and into the isRequestVerifyCode flag that blocks repeat requests. The screen also holds
 * phone bind/unbind and register paths chosen by actionType and banding, plus an image-picker
 * handler that uploads a portrait.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.Banding;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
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

import okhttp3.Call;
import okhttp3.Response;

public class ResetLoginpassActivity extends BaseActivity implements View.OnClickListener {

    private LoginViewModel loginViewModel;

    private String username;
    /**
     * Read as the phone number when a code is requested, and as the new password when the submit
     * button is pressed.
     */
    private EditText et_username;//用户手机号
    private String code;
    /**
     * Holds the repeated password that btn_login compares with et_username, and the SMS code that
     * bandingPhone sends.
     */
    private EditText et_code;
    private Button btn_login;//登录
    private TextView tv_register;
    private TextView tv_code;
    private TextView tv_welcome;//欢迎登录


    /**
     * btn_login does nothing unless this is true.
     */
    private boolean isCodeLogin=true;//登录方式  验证码登录   密码登录
    private boolean isPassLogin=false;
    private Context context;
    /**
     * Starts as the intent extra and is replaced by et_username's text each time a code is
     * requested; resetPass and bandingPhone send whatever it holds at that moment.
     */
    private String phone;
    private String passWord;



    /**
     * Seconds left before another code may be requested. The timer posts into it, the observer in
     * onInitViewModel renders it, and 0 means sending is allowed again.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();

    /**
     * Set by the countdown observer, not by onClick, so it turns true on the first tick.
     */
    private boolean isRequestVerifyCode = false;//是否在请求验证码过程中
    /**
     * Chooses the SMS type string in sendCode and the branch in login; 3 leads to the bind/unbind
     * path.
     */
    private int actionType=3;
    /**
     * Its permission flag decides between unbind (101) and bind (201) in login, and the title set
     * in checkBanding.
     */
    private Banding.ResultBean banding=new Banding.ResultBean();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onInitViewModel runs before initView, so the observers exist first. Their callbacks
        // touch tv_code only when a value arrives, which is after initView has assigned it.
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.reset_login_pass);
        onInitViewModel();
        initView();
        initViewModel();
    }

    /**
     * Posts type 2 to /user/isPermission, passing the banding object to doPostJsonT. On success it
     * titles the screen unbind or bind, depending on banding's permission flag.
     */
    private  void checkBanding(){
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        OkHttp3Utils.doPostJsonT(this, "/user/isPermission", params, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if(ResetLoginpassActivity.this.banding.isIsPermission()){
                    ResetLoginpassActivity.this.tv_welcome.setText("解绑手机号");
                }else {
                    ResetLoginpassActivity.this.tv_welcome.setText("绑定手机号");
                }
            }
        }, banding);
    }

    /**
     * Takes phone and code from the launching intent, looks up the views and wires the clicks. The
     * code extra is what btn_login later sends, not the text in et_code.
     */
    private void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // Dark status-bar icons need API 23 (M); older devices keep the default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体

        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));

        Intent intent = getIntent();

        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        context=getApplicationContext();

        ll_code = (RelativeLayout) findViewById(R.id.ll_code);


        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);

        tv_welcome = (TextView) findViewById(R.id.tv_welcome);
        tv_register = (TextView) findViewById(R.id.tv_register);
        et_username = (EditText) findViewById(R.id.et_username);
        btn_login = (Button) findViewById(R.id.btn_login);




        btn_login.setOnClickListener(this);
        tv_code.setOnClickListener(this);

        et_username.setText(username);



        // The register link only closes this screen.
        tv_register.setOnClickListener(v -> finish());

    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * matches() needs the whole string to fit, so this accepts 6 to 16 characters other than line
     * breaks: "abc123" passes and "abc" fails.
     */
    public boolean validatePassword(String password) {

        return password.matches(".{6,16}$");
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_code: {
                // The number typed here replaces the intent's phone, so a later reset or bind uses
                // it.
                phone = et_username.getText().toString();
                if(phone.isEmpty()){
                    ToastUtils.showToast("输入手机号");
                    return;
                }

                // Clicks are ignored while the countdown shows seconds left.
                if (!isRequestVerifyCode) {
                    sendCode("86",phone,null,null);
                }
            }
            break;


                case R.id.btn_login:
                if (isCodeLogin) {
                    // Checks run in order and stop at the first failure: the intent's code, then
                    // the phone, then the new password, then the repeat.
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showToast("验证码不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showToast("手机号不能为空");
                        return;
                    }


                    if (TextUtils.isEmpty(et_username.getText())) {
                        ToastUtils.showToast("密码不能为空");
                        return;
                    }


                    // Both fields must match exactly; "abc123" against "abc124" stops here.
                    if(!et_username.getText().toString().equals(et_code.getText().toString())){
                        ToastUtils.showToast("两次输入的密码不一致");
                        return;
                    }

                    passWord = et_username.getText().toString();

                    resetPass( phone, code,passWord);

                }
                break;

        }
    }

    /**
     * Posts phone, code, new password, region +86 and actionType 4 to /user/forgotPass. On success
     * it opens LoginNewActivity without finishing this screen; on failure it shows an empty toast.
     */
    private  void resetPass(String phone,String code,String passWord){
        HashMap<String, String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("code",code);
        params.put("region","+86");
        params.put("actionType","4");
        params.put("password",passWord);
        OkHttp3Utils.doPostString(this, "/user/forgotPass", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("重置成功");
                startActivity(new Intent(ResetLoginpassActivity.this,LoginNewActivity.class));
            }
        });}

    /**
     * actionType 1 registers through LoginViewModel with region 86. actionType 3 calls
     * bandingPhone, with 101 when banding grants permission and 201 otherwise. The branch reads
     * the field actionType, not the parameter of the same name.
     */
    private void login(String phone, String code,String password,String nikeName,
                       String pid, String portraitUri, int actionType) {
        if(this.actionType==1)
            loginViewModel.register("86",phone,code,nikeName,password,portraitUri,pid,"86","1","1",code);
        else if(this.actionType==3){
            if(banding.isIsPermission()){
                bandingPhone(101);
            }else {
                bandingPhone(201);
            }
        }

    }

    /**
     * Registers lifecycle-bound observers for the countdown label, the register result, the login
     * result and the send-code state. LiveData delivers to them only while the activity is at
     * least started.
     */
    protected void onInitViewModel() {

        codeCountDown.observe(this, integer -> {
            // A positive count shows the wait and blocks new requests; 0, posted by onFinish,
            // restores the send label and unblocks requests.
            if (integer > 0) {
                tv_code.setText(integer + "秒后重新发送");
                isRequestVerifyCode = true;
            } else {
                tv_code.setText(R.string.seal_login_send_code);
                isRequestVerifyCode = false;
            }
        });

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getRegisterResult().observe(this, new Observer<Resource<RegisterResult>>() {
            @Override
            public void onChanged(Resource<RegisterResult> registerResultResource) {
                if (registerResultResource.status == Status.SUCCESS) {
                    showToast("注册成功");
                    Intent intent = new Intent(ResetLoginpassActivity.this, LoginNewPageActivity.class);
                    startActivity(intent);

                } else if (registerResultResource.status != Status.LOADING) {
                    // An already-registered account gets a fixed message; any other error shows
                    // the server's message.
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
                // Every state other than SUCCESS and LOADING counts as failure and also hides the
                // loading dialog.
                if (resource.status == Status.SUCCESS) {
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
            public void onChanged(Resource<String> codeResource) {
                // Only a successful send starts the countdown; any failure is reported as sending
                // too often.
                if (codeResource.status == Status.SUCCESS) {
                    showToast(R.string.seal_login_toast_send_code_success);
                    //倒计时开始
                    startCodeCountDown();
                } else if (codeResource.status != Status.LOADING) {
                    showToast(R.string.login_error_send_message_frequency);
                }

            }
        });
    }

    /**
     * Finishes this screen, so Back does not return here after login.
     */
    private void toMain(String userId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }


    /**
     * Runs for 60 s and ticks once per second.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            // The division by 1000 is integer division and happens before rounding, so 59850 ms
            // shows 59 and 999 ms would show 0.
            int time= Math.round(millisUntilFinished / 1000);
            codeCountDown.postValue(time);

        }

        @Override
        public void onFinish() {

            // 0 is the value the observer treats as ready to send again.
            codeCountDown.postValue(0);

        }
    };





    /**
     * Maps actionType 1, 3 or 4 to the same SMS type string; any other value sends nothing.
     * picCode and picCodeId are not forwarded.
     */
    private void sendCode(String region, String phone,String picCode,String picCodeId) {
        if(actionType==1)
            loginViewModel.sendCode(region,phone, "1","1",null);
        else if(actionType==3)
            loginViewModel.sendCode(region,phone, "3","1",null);
        else if(actionType==4)
            loginViewModel.sendCode(region,phone, "4","1",null);
    }

    /**
     * Posts the SMS code from et_code, the phone and interfaceType to /user/unbind_or_bind. On
     * success it saves the phone under "phone" in SPUtil, updates the cached netUser's mobile and
     * closes the screen.
     */
    private  void  bandingPhone(int interfaceType){
        HashMap<String, String> params = new HashMap<>();
        params.put("interfaceType",""+interfaceType);
        params.put("smsCode",et_code.getText().toString());
        params.put("actionType","3");
        params.put("region","+86");
        params.put("phone",phone);
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("成功");
                SPUtil.put(ResetLoginpassActivity.this,"phone", ResetLoginpassActivity.this.phone);
                ResetLoginpassActivity.this.netUser.setMobile(ResetLoginpassActivity.this.phone);
                finish();
            }
        });
    }



    /**
     * Runs before setContentView. It makes the status bar translucent and, if dark icons cannot be
     * set, colours it transparent (0); initView later sets it to white.
     */
    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }

    }

    private void startCodeCountDown() {
        // Cancelling first restarts the count from the full 60 s instead of running two timers at
        // once.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks, so nothing posts to codeCountDown once the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }



    /**
     * onActivityResult handles only picker results that carry this request code.
     */
    public static final int REQUEST_CODE_CHOOSE = 1002;

    /**
     * Decodes the content behind the Uri and closes the stream through try-with-resources. It
     * returns null on IOException or when the data cannot be decoded.
     */
    private Bitmap uriToBitmap(Uri selectedVideo) {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(selectedVideo)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The non-short-circuit & still needs both conditions to be true.
        if (requestCode == REQUEST_CODE_CHOOSE & resultCode == RESULT_OK) {
            List<String> mSelectPath = Matisse.obtainPathResult(data);
            List<Uri> uris = Matisse.obtainResult(data);
            Bitmap bitmap = uriToBitmap(uris.get(0));
            // Only the first selected path is uploaded; on SUCCESS its URL is kept in porTraitUrl
            // and shown in iv_user_head.
            if (mSelectPath.size() > 0) {
                fileManager.uploadImage(Uri.parse(mSelectPath.get(0))).observe(this, new Observer<Resource<UploadDTO>>() {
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





    private FileManager fileManager;
    private UserInfoViewModel userInfoViewModel;


    /**
     * Loads the cached user into netUser, whose mobile bandingPhone's success handler later
     * updates.
     */
    private void initViewModel() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        this.netUserCache=new NetUserCache(this);
        this.netUser=netUserCache.getUserCache();
    }



    private RelativeLayout ll_code;
    private CheckBox cb_xieyi;
    private EditText et_nikcname;
    private EditText et_pass;
    private EditText et_pid;
    private RoundedImageView iv_user_head;
    private TextView login_privacy;
    private TextView login_rule;
    private Handler mHandler;
    private String nikeName;
    private String openId;
    private String pid;
    private String porTraitUrl;
    private String wxNickname;
    private String wxSex;
    private String wxUserImg;
}
