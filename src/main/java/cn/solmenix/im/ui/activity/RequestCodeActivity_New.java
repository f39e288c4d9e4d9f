/*
 * Runs the SMS-code screen for several account flows, chosen by the "actionType" and
 * "interfaceType" intent extras: registering with a phone number, binding a phone after WeChat
 * login, binding or unbinding the account's phone, and unbinding WeChat. onCreate first registers
 * the LiveData observers, then reads the extras and builds the views, then loads the cached user
 * into netUser, then asks the server whether a login password exists. Tapping get-code calls
 * sendCode, and a successful send starts a 60-second timer whose ticks go through codeCountDown to
 * swap the get-code button for a countdown label and to block repeat requests. The submit button
 * goes through login, either to the register view model or to direct HTTP posts that update the
 * user and close the screen. An eye icon shows the full phone number only after the login password
 * is checked in a bottom popup.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import android.text.InputType;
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

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.Banding;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.PasswordSet;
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

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds views plus per-flow state; phone, tv_getcode and isLoginPassword are declared further down
 * but used throughout.
 */
public class RequestCodeActivity_New extends BaseActivity implements View.OnClickListener {
    private EditText et_username;
    private EditText et_pass, et_code;
    private Button btn_login;
    private TextView login_privacy, login_rule;
    private CheckBox cb_xieyi;
    private TextView tv_code, tv_register, tv_welcome;
    private Context context;
    private LinearLayout ll_code;
    /**
     * These come from intent extras and are passed on to the register call; porTraitUrl is also
     * replaced by an uploaded avatar URL in onActivityResult.
     */
    private String passWord, nikeName, pid, porTraitUrl;
    private LoginViewModel loginViewModel;
    private UserInfoViewModel userInfoViewModel;
    private static final Logger log = LogManager.getLogger(RequestCodeActivity_New.class);
    /**
     * isCodeLogin starts true and gates the submit-button branch in onClick.
     */
    private boolean isCodeLogin = true, isPassLogin = false;
    /**
     * Receives the remaining seconds from countDownTimer through postValue; the observer in
     * onInitViewModel shows a countdown for values above zero and restores the get-code button at
     * zero.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();
    /**
     * True while the countdown is above zero; onClick skips sendCode while it is true, so a new
     * code cannot be requested until the timer posts zero.
     */
    private boolean isRequestVerifyCode = false;
    /**
     * 1=注册 3=绑定/解绑手机号 其他=解绑微信
     */
    private int actionType;
    private String username;
    private FileManager fileManager;
    /**
     * Request code matched in onActivityResult for the image-picker result.
     */
    public static final int REQUEST_CODE_CHOOSE = 1002;
    private RoundedImageView iv_user_head;
    private String openId, wxNickname, wxSex, wxUserImg;
    /**
     * banding and wx are handed to OkHttp3Utils calls as response holders, and their success
     * callbacks read fields from these same instances; banding.isIsPermission() then steers login,
     * sendCode and bandingPhone between unbinding and binding.
     */
    private Banding.ResultBean banding = new Banding.ResultBean();
    private WxBandingModel.ResultBean wx = new WxBandingModel.ResultBean();
    private ImageView iv_eye_close;
    private TextView tv_drmp;
    private Handler mHandler;
    /**
     * 1==>微信登录绑定手机号 其他==>绑定或解绑手机号
     */
    private int interfaceType;
    private boolean iv_eye_close_Code_Only = false;//是否已通过登录密码验证
    private boolean iv_eye_close_Code = false;//当前是否显示完整手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onInitViewModel creates loginViewModel and its observers before any click can reach
        // sendCode or register; netUser is loaded by initViewModel after initView, and initView
        // reads netUser only inside click handlers and the checkBanding response callback.
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_request_code_new);
        onInitViewModel();
        initView();
        initViewModel();
        onInitViewModel_Pass();
    }

    private PasswordSet.ResultBean resultBean;

    //判断: 是否有登陆密码
    private void onInitViewModel_Pass() {
        // resultBean is passed as doGet's last argument and read in onSuccess; if the request
        // fails, onFail does nothing and isLoginPassword keeps its false default.
        resultBean = new PasswordSet.ResultBean();
        OkHttp3Utils.doGet(this, "/user/sel_password", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // isLoginPassword later decides in the eye-icon handler whether the password popup
                // opens or the user is sent to set a password.
                if (resultBean.isLoginPassword()) {
                    isLoginPassword = true;
                } else {
                    isLoginPassword = false;
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, resultBean);
    }


    /**
     * Asks "/user/isPermission" with type "2" and fills banding; when permission is granted the
     * screen becomes an unbind form with the masked current mobile locked in the input, otherwise
     * it is titled as a bind form.
     */
    private void checkBanding() {
        HashMap map = new HashMap();
        map.put("type", "2");
        OkHttp3Utils.doPostJsonT(this, "/user/isPermission", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (banding.isIsPermission()) {
                    tv_welcome.setText("解绑手机号");
                    // getPhone masks an 11-digit number, so "13812345678" shows as "138****5678";
                    // a null mobile becomes "" first because getPhone calls length() on its
                    // argument.
                    et_username.setText(getPhone(netUser.getMobile() != null ? netUser.getMobile() : ""));
                    et_username.setFocusable(false);//设置输入框不可聚焦，即失去焦点和不可编辑
                    et_username.setClickable(false); //使文本框不可点击
                } else {
                    tv_welcome.setText("绑定手机号");
                }
            }
        }, banding);
    }

    /**
     * Reads every flow extra, binds views and listeners, and picks the title and tv_drmp
     * visibility from actionType and interfaceType.
     */
    private void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //允许绘制系统栏背景
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏图标使用深色
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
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
        // Without extras, actionType 1 means registration and interfaceType 1 means the
        // WeChat-login binding case when actionType is 3.
        actionType = intent.getIntExtra("actionType", 1);
        interfaceType = intent.getIntExtra("interfaceType", 1);
        // The application context is later passed to XPopup.Builder in showDialog.
        context = getApplicationContext();
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_welcome = (TextView) findViewById(R.id.tv_welcome);
        tv_register = (TextView) findViewById(R.id.tv_register);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_eye_close = (ImageView) findViewById(R.id.iv_eye_close);
        tv_drmp = findViewById(R.id.tv_drmp);
        et_username = (EditText) findViewById(R.id.et_username);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        et_username.setText(username);
        tv_register.setVisibility(View.GONE);
        tv_register.setOnClickListener(v -> finish());

        iv_back.setOnClickListener(v -> finish());

        // 1 is registration, 3 is phone binding split by interfaceType, and anything else is shown
        // as WeChat unbinding with the masked number from the SP key "phone"; login and sendCode
        // send requests only for actionType 1, 3 and 8.
        if (actionType == 1) {
            tv_welcome.setText("使用手机号注册");
            tv_drmp.setVisibility(View.GONE);
        } else if (actionType == 3) {
            if (interfaceType == 1) {
                tv_welcome.setText("微信登录绑定手机号");
                tv_drmp.setVisibility(View.VISIBLE);
            } else {
                checkBanding();
                tv_drmp.setVisibility(View.GONE);
            }
        } else {
            //解绑.
            String phone = (String) SPUtil.get(this, "phone", "");
            et_username.setText(getPhone(phone));
            tv_welcome.setText("解绑微信");
            tv_drmp.setVisibility(View.GONE);
        }
        // phone is taken from the "username" extra only here; onClick falls back to netUser's
        // mobile, or "", when it is null, so flows started without that extra use the account's
        // own number.
        phone = username;
        // tv_drmp is visible only in the WeChat-login binding case and lets the user go straight
        // to MainActivity, closing this screen.
        tv_drmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RequestCodeActivity_New.this, MainActivity.class);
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
                // The button gets the active background only at exactly six characters; the click
                // handler itself only checks that the code is non-empty.
                if (s.length() == 6) {
                    btn_login.setBackgroundResource(R.drawable.seal_login_btn_selector);
                } else {
                    btn_login.setBackgroundResource(R.drawable.seal_login_btn_selector_new);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Decision order: no locally stored password prompts for setup; an already verified
        // password just toggles full and masked; otherwise a full number is re-masked, and a
        // masked one opens the password popup if the server reported a login password, or else
        // goes to password setup.
        iv_eye_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isvalidateLoginPassword()) {
                    // 没有登陆密码,请先设置登陆密码
                    gotoSetPassword();
                } else {
                    if (iv_eye_close_Code_Only) {
                        //已验证过密码,直接切换显示
                        if (iv_eye_close_Code) {
                            isLoginPassword_yes(false);
                        } else {
                            isLoginPassword_yes(true);
                        }
                    } else {
                        if (iv_eye_close_Code) {
                            isLoginPassword_yes(false);
                        } else {
                            if (isLoginPassword) {
                                showDialog();
                            } else {
                                isLoginPassword_no();
                            }
                        }

                    }

                }
            }
        });
    }

    //切换手机号的完整/隐藏显示
    public void isLoginPassword_yes(boolean bool) {
        // iv_eye_close_Code records which form is showing so the next tap toggles; an absent
        // mobile is shown as empty text.
        if (bool) {
            iv_eye_close_Code = true;
            et_username.setText(netUser.getMobile() != null ? netUser.getMobile() : "");
        } else {
            iv_eye_close_Code = false;
            et_username.setText(getPhone(netUser.getMobile() != null ? netUser.getMobile() : ""));
        }
    }

    //没有设置登陆密码，去设置
    private void gotoSetPassword() {
        // Confirm opens ResetPassActivity with the login-password type serialised as JSON in the
        // "type" extra; cancel only closes the dialog.
        new AlertDialog.Builder(this).setMessage("请先设置密码后,再进行下一步操作").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(RequestCodeActivity_New.this, ResetPassActivity.class);
                intent.putExtra("type", gson.toJson(ResetPassActivity.PassType.LOGIN_PASS));
                startActivity(intent);
            }
        }).setNegativeButton("取消", null).show();
    }

    //没有设置登陆密码，去设置
    public void isLoginPassword_no() {
        // Opens the same target as gotoSetPassword but without a confirmation dialog; reached when
        // a local password exists but the server flag isLoginPassword is false.
        Intent intent = new Intent(this, ResetPassActivity.class);
        intent.putExtra("type", gson.toJson(ResetPassActivity.PassType.LOGIN_PASS));
        startActivity(intent);
    }

    /**
     * Replaces characters 4 to 7 of an 11-character string with "****", keeping the first three
     * and last four; any other length is returned unchanged.
     */
    public String getPhone(String phone) {
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * 展示密码 弹窗
     */
    public void showDialog() {
        // The popup is built on the application context but receives this activity as its own
        // context; back, an outside touch or a drag dismisses it.
        new XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .enableDrag(true)
                .asCustom(new RequestCodeActivity_NewDialog(RequestCodeActivity_New.this))
                .show();
    }

    /**
     * 验证登陆密码
     */
    public boolean validateLoginPassword(String password) {
        // Exact, case-sensitive comparison with the password held in netUser; a null stored
        // password always fails.
        if (netUser.getPassword() != null && password.equals(netUser.getPassword())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * True only when netUser holds a non-empty password; this local check is separate from the
     * server-reported isLoginPassword.
     */
    public boolean isvalidateLoginPassword() {
        if (netUser.getPassword() != null && netUser.getPassword().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Only emptiness of the code is checked before sending; phone falls back to the
                // cached mobile, or "", when no username extra was given.
                if (isCodeLogin) {
                    String code = et_code.getText().toString();
                    if (!TextUtils.isEmpty(code)) {
                        if (phone == null)
                            phone = netUser.getMobile() != null ? netUser.getMobile() : "";
                        login(phone, code, passWord, nikeName, pid, porTraitUrl, actionType);
                    } else {
                        ToastUtils.showToast("手机号、验证码不能为空");
                    }
                }
                break;
            case R.id.tv_getcode:
                // Same fallback as the submit branch, so a code is requested for the account's own
                // number in unbind flows.
                if (phone == null) {
                    phone = netUser.getMobile() != null ? netUser.getMobile() : "";
                }
                // While the countdown runs, isRequestVerifyCode is true and taps are ignored.
                if (!isRequestVerifyCode) {
                    // Region is fixed to "86" and no image-code values are passed.
                    sendCode("86", phone, null, null);
                }
                break;
        }
    }

    /**
     * The checks for 1 and 3 read the field while the check for 8 reads the parameter; onClick
     * passes the field, so both carry the same value. 1 registers through the view model, 3 with
     * interfaceType 1 does the WeChat binding login, other 3 cases call bandingPhone, and 8
     * unbinds WeChat.
     */
    private void login(String phone, String code, String passWord, String nikeName, String pid, String portraitUri, int actionType) {
        if (this.actionType == 1) {
            loginViewModel.register("86", phone, code, nikeName, passWord, portraitUri, pid, "86", "1", "1", code);
        } else if (this.actionType == 3) {
            if (interfaceType == 1) {
                wxLoginBading(phone, code, openId);
            } else {
                if (banding.isIsPermission()) {
                    // 100 + 1 = 101 is sent as interfaceType when banding grants permission
                    // (unbind), 200 + 1 = 201 otherwise (bind).
                    bandingPhone(100 + 1);
                } else {
                    bandingPhone(200 + 1);
                }
            }
        } else if (actionType == 8) {
            unBandingWx(phone, code);
        }
    }

    /**
     * Posts region "86", interfaceType "100" and actionType "8" to "/user/unbind_or_bind"; success
     * shows a toast and closes the screen, failure only shows a toast.
     */
    private void unBandingWx(String phone, String code) {
        HashMap map = new HashMap();
        map.put("region", "86");
        map.put("interfaceType", "100");
        map.put("actionType", "8");
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("解绑失败");
            }

            @Override
            public void onSuccess(Call call, BaseString string) throws IOException {
                ToastUtils.showToast("解绑成功");
                finish();
            }
        });
    }

    /**
     * Sends openId, phone, SMS code and device details (app version name, device, device id, OS
     * version) to "/user/bindingLoginNew", filling wx; success copies each returned profile field
     * into netUser, stores the phone under SP key "phone" and opens MainActivity with the returned
     * id.
     */
    private void wxLoginBading(String phone, String code, String openId) {
        HashMap map = new HashMap();
        map.put("region", "86");
        map.put("openId", openId);
        map.put("phone", phone);
        map.put("code", code);
        map.put("version", NetworkUtils.getVerName(context));
        String device = NetworkUtils.getDevice();
        String UUID = DeviceIdHelper.getDeviceId(context);
        map.put("device", device);
        map.put("driverId", UUID);
        map.put("osVersion", NetworkUtils.getAndroidVersion());
        OkHttp3Utils.doPostJsonT(this, "/user/bindingLoginNew", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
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
                SPUtil.put(RequestCodeActivity_New.this, "phone", wx.getPhone());
                toMain(wx.getId());
            }
        }, wx);
    }

    protected void onInitViewModel() {
        // Registered with this activity as lifecycle owner, so countdown updates reach the views
        // only while it is started and stop after it is destroyed.
        codeCountDown.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer > 0) {
                    tv_code.setText(integer + "秒后重新发送");
                    tv_code.setVisibility(View.VISIBLE);
                    tv_getcode.setVisibility(View.INVISIBLE);
                    isRequestVerifyCode = true;
                } else {
                    tv_code.setText("");
                    tv_code.setVisibility(View.INVISIBLE);
                    tv_getcode.setVisibility(View.VISIBLE);
                    isRequestVerifyCode = false;
                }
            }
        });
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // A successful registration opens LoginNewPageActivity without finishing this screen; any
        // finished failure shows the already-registered string when the code matches
        // ErrorCode.ACCOUNT_ALREADY_REGISTERED, otherwise the server message.
        loginViewModel.getRegisterResult().observe(this, new Observer<Resource<RegisterResult>>() {
            @Override
            public void onChanged(Resource<RegisterResult> registerResultResource) {
                if (registerResultResource.status == Status.SUCCESS) {
                    showToast("注册成功");
                    startActivity(new Intent(RequestCodeActivity_New.this, LoginNewPageActivity.class));
                } else if (registerResultResource.status != Status.LOADING) {
                    if (registerResultResource.code == ErrorCode.ACCOUNT_ALREADY_REGISTERED.getCode()) {
                        showToast(R.string.account_already_registered);
                    } else {
                        showToast(registerResultResource.message);
                    }
                }
            }
        });
        // On success the data field is the user id passed to toMain; any finished failure closes
        // the loading dialog and shows the message.
        loginViewModel.getLoginResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> getTokenResourceResource) {
                if (getTokenResourceResource.status == Status.SUCCESS) {
                    dismissLoadingDialog();
                    showToast("登录成功");
                    String userId = getTokenResourceResource.data;
                    toMain(userId);
                } else if (getTokenResourceResource.status != Status.LOADING) {
                    dismissLoadingDialog();
                    showToast(getTokenResourceResource.message);
                }
            }
        });
        // Success starts the countdown; every other finished status shows the send-frequency error
        // string, whatever the actual cause.
        loginViewModel.getSendCodeState().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                if (stringResource.status == Status.SUCCESS) {
                    showToast(R.string.seal_login_toast_send_code_success);
                    startCodeCountDown();
                } else if (stringResource.status != Status.LOADING) {
                    showToast(R.string.login_error_send_message_frequency);
                }
            }
        });

    }

    /**
     * Starts MainActivity with the "userId" extra and closes this screen so back does not return
     * to it.
     */
    private void toMain(String userId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }

    /**
     * Picks the SMS type from the flow: "1" for registration, "9" when banding grants permission
     * and "3" otherwise for actionType 3, "8" for WeChat unbinding; other actionType values send
     * nothing.
     */
    private void sendCode(String region, final String phone, String imgCode, String imgVerifyId) {
        if (this.actionType == 1) {
            loginViewModel.sendCode(region, phone, "1", "1", null);
        } else if (this.actionType == 3) {
            if (banding.isIsPermission()) {
                loginViewModel.sendCode(region, phone, "9", "1", null);
            } else {
                loginViewModel.sendCode(region, phone, "3", "1", null);
            }
        } else if (actionType == 8) {
            loginViewModel.sendCode(region, phone, "8", "1", null);
        }
    }


    /**
     * Posts the typed SMS code, actionType "9" or "3" to match the flow, region "+86" (with a
     * plus, unlike the other calls) and phone to "/user/unbind_or_bind".
     */
    private void bandingPhone(int interfaceType) {
        HashMap map = new HashMap();
        map.put("interfaceType", interfaceType + "");
        map.put("smsCode", et_code.getText().toString());
        if (banding.isIsPermission()) {
            map.put("actionType", "9");
        } else {
            map.put("actionType", "3");
        }
        map.put("region", "+86");
        map.put("phone", phone);
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString string) throws IOException {
                ToastUtils.showToast("成功");
                // The number is written to SP first; the bind branch then removes that key again
                // and keeps the number on netUser, while the unbind branch clears the mobile, and
                // both save netUser to netUserCache before closing.
                SPUtil.put(RequestCodeActivity_New.this, "phone", phone);
                if (!banding.isIsPermission()) {
                    //绑定成功
                    netUser.setMobile(phone);
                    SPUtil.remove(RequestCodeActivity_New.this, "phone");
                } else {
                    //解绑成功
                    netUser.setMobile("");
                }
                netUserCache.saveUserCache(netUser);
                finish();
            }
        });
    }

    /**
     * Makes the status bar translucent; when dark status icons cannot be set, the colour falls
     * back to 0, which is fully transparent ARGB. initView later forces white with light-status
     * icons on Android M and above.
     */
    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }

    private void startCodeCountDown() {
        // Cancelling first makes a second successful send restart from the full 60 seconds instead
        // of leaving an earlier schedule running.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it does not keep posting to codeCountDown after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * 60 000 ms total with 1 000 ms ticks, so the label counts down from about 59 to 1 and
     * onFinish posts 0.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 is long division and truncates before Math.round sees it,
            // e.g. 59 999 ms gives 59.
            int second = Math.round(millisUntilFinished / 1000);
            // postValue lets the tick be delivered whatever thread it runs on; the observer
            // applies it on the main thread.
            codeCountDown.postValue(second);
        }

        @Override
        public void onFinish() {
            // Zero is the value the observer treats as finished: it hides the label, shows
            // get-code and clears isRequestVerifyCode.
            codeCountDown.postValue(0);
        }
    };
    /**
     * Set from the "username" extra in initView, filled from netUser on first click when still
     * null, and read by bandingPhone.
     */
    private String phone;
    private TextView tv_getcode;
    private EditText et_pid;
    private EditText et_nikcname;
    private boolean isLoginPassword = false;

    /**
     * Decodes the picked image from its content URI, closing the stream through
     * try-with-resources; returns null when the stream cannot be opened or decoding fails.
     */
    private Bitmap uriToBitmap(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = this.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with request code REQUEST_CODE_CHOOSE is handled; the first
        // selected path is uploaded through fileManager, and on success its URL becomes
        // porTraitUrl and is shown in iv_user_head.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            //上传头像
            List<Uri> uris = Matisse.obtainResult(data);
            Bitmap bitmap = uriToBitmap(uris.get(0));//转换Bitmap
            if (pathList.size() > 0) {
                fileManager.uploadImage(Uri.parse(pathList.get(0))).observe(this, new Observer<Resource<UploadDTO>>() {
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

    /**
     * Loads netUser from a new NetUserCache; it must be set before any click handler or the
     * checkBanding callback reads it.
     */
    private void initViewModel() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        netUserCache = new NetUserCache(this);
        netUser = netUserCache.getUserCache();
    }


    /**
     * 展示密码弹窗 RequestCodeActivity_New专用
     */
    private class RequestCodeActivity_NewDialog extends BottomPopupView {
        private BaseActivity context;


        public RequestCodeActivity_NewDialog(BaseActivity context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            EditText et_user_password = findViewById(R.id.et_user_password);
            ImageView iv_eye_close_dialog = findViewById(R.id.iv_eye_close_dialog);

            findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String password = et_user_password.getText().toString();
                    if (password != null && !password.equals("")) {
                        // On a mismatch the number is re-masked, verification is reset, and the
                        // popup stays open for another try.
                        if (validateLoginPassword(password)) {
                            showToast("密码正确");
                            isLoginPassword_yes(true);
                            iv_eye_close_Code_Only = true;
                            dismiss();
                        } else {
                            showToast("密码错误,请重新输入");
                            isLoginPassword_yes(false);
                            iv_eye_close_Code_Only = false;
                        }
                    } else {
                        ToastUtils.showToast("请输入密码");
                    }
                }
            });
            iv_eye_close_dialog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between the text-class password type and the bare password
                    // variation; any other starting type is left unchanged. The cursor is then
                    // moved to the end of the typed text.
                    if (et_user_password.getInputType() == (InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        et_user_password
                                .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else if (et_user_password.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                        et_user_password.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    et_user_password.setSelection(et_user_password.getText().toString().length());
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
            // Layout inflated as the popup body; it supplies the password field, eye icon and the
            // cancel and confirm views looked up above.
            return R.layout.verify_login_password_dialog;
        }
    }
}
