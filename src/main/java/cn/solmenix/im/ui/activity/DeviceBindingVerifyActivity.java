/*
 * Drives a phone-verification screen that binds or unbinds the current device on the server.
 * initView reads the deviceName extra to pick type 1 (bind) or 2 (unbind), gathers the device
 * string and device id, and wires the buttons. Tapping get-code checks the phone number and asks
 * LoginViewModel to send an SMS code. A successful send starts a 60-second CountDownTimer, whose
 * ticks flow through codeCountDown into the button label and the resend guard. Tapping complete
 * checks every input and posts them to /user/binding_device, closing the screen on success.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.DeviceIdHelper;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.RegexUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.LoginViewModel;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/*
*设备绑定验证
 * */
public class DeviceBindingVerifyActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_left, tv_complete, tv_binding_tips, tv_get_code;

    private EditText profile_siv_phone_verify, profile_siv_code_verify, profile_siv_password_verify;
    /**
     * Seconds left before another code may be requested; countDownTimer posts to it and the
     * observer in initView reads it.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();
    /**
     * Set only by the codeCountDown observer: true while the count is above zero, which blocks
     * repeat code requests.
     */
    private boolean isRequestVerifyCode = false;

    //获取验证码
    private LoginViewModel loginViewModel;

    //手机号
    private String phone;
    //验证码
    private String code;
    //密码
    private String password;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_binding_verify);
        initView();
        // The view model is wired after initView, so tv_get_code and the codeCountDown observer
        // exist before any send result can arrive.
        initViewModel();
    }

    private void initView() {
        deviceName = getIntent().getStringExtra("deviceName");
        device = NetworkUtils.getDevice();
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(view -> finish());
        profile_siv_phone_verify = findViewById(R.id.profile_siv_phone_verify);
        profile_siv_code_verify = findViewById(R.id.profile_siv_code_verify);
        profile_siv_password_verify = findViewById(R.id.profile_siv_password_verify);
        tv_binding_tips = findViewById(R.id.tv_binding_tips);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_complete = findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        driverId = DeviceIdHelper.getDeviceId(this);

        // Only an exact match on the literal picks binding (type 1); any other value, including a
        // missing extra, picks unbinding (type 2).
        if ("设备名称".equals(deviceName)) {
            type = 1;
            tv_binding_tips.setText("绑定验证");
        } else {
            type = 2;
            tv_binding_tips.setText("解绑验证");
        }

        //倒计时
        codeCountDown.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A positive count shows, for example, "45s" and locks resend; the 0 posted by
                // onFinish restores the label and unlocks it.
                if (integer > 0) {
                    tv_get_code.setText(integer + "s");
                    isRequestVerifyCode = true;
                } else {
                    tv_get_code.setText(R.string.seal_login_send_code);
                    isRequestVerifyCode = false;
                }
            }
        });
    }


    /*
     * 发送验证码
     *
     * @param phoneCode
     * @param phoneNumber
     * @param picCode
     * @param picCodeId
     */
    private void sendCode(String phoneCode, String phoneNumber, String picCode, String picCodeId) {

        // The outcome arrives asynchronously through getSendCodeState, which initViewModel
        // observes.
        loginViewModel.sendCode(phoneCode, phoneNumber, "3", "1", "");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                // The device string and id are checked before the user's fields, so a missing
                // device value is reported even when the form is filled.
                if (TextUtils.isEmpty(device)) {
                    ToastUtils.showToast("设备号为空");
                    return;
                }
                if (TextUtils.isEmpty(driverId)) {
                    ToastUtils.showToast("设备id为空");
                    return;
                }

                if (TextUtils.isEmpty(profile_siv_phone_verify.getText().toString())) {
                    ToastUtils.showToast("手机号不能为空");
                    return;
                }

                if (TextUtils.isEmpty(profile_siv_code_verify.getText().toString())) {
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(profile_siv_password_verify.getText().toString())) {
                    ToastUtils.showToast("密码不能为空");
                    return;
                }


                phone = profile_siv_phone_verify.getText().toString();
                code = profile_siv_code_verify.getText().toString();
                password = profile_siv_password_verify.getText().toString();
                //绑定Post请求
                doBindingPost(3, phone, code, type, device, password, driverId);
                break;
            case R.id.tv_get_code:
                String contentCode = profile_siv_phone_verify.getText().toString();
                // A send with country code 86 happens only when the number passes checkMobile and
                // no countdown is running.
                if (!RegexUtils.checkMobile(contentCode)) {
                    ToastUtils.showToast("请输入正确的手机号");
                } else {
                    //判断是否已经请求过验证码
                    if (!isRequestVerifyCode) {
                        sendCode("86", contentCode, null, null);
                    }
                }
                break;
        }
    }

    //type  1绑定 2解绑
    private String device;
    private String driverId;
    /**
     * Defaults to 1 but is overwritten in initView before any click can reach doBindingPost.
     */
    private int type = 1;

    //绑定与解绑接口
    private void doBindingPost(int actionType, String phone, String code, int type, String device, String password, String driverId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type + "");
        params.put("password", password);
        params.put("actionType", actionType + "");
        // Unbind requests (type 2) omit device and driverId, sending only phone, code, password,
        // type and actionType.
        if (type == 1) {
            params.put("device", device);
            params.put("driverId", driverId);
        }
        OkHttp3Utils.doPostString(this, "/user/binding_device", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // The message is chosen from deviceName rather than type, but both come from the
                // same equality check, so they agree.
                if ("设备名称".equals(deviceName)) {
                    ToastUtils.showToast("绑定成功");
                } else {
                    ToastUtils.showToast("解绑成功");
                }
                finish();
            }
        });
    }


    private void initViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        loginViewModel.getSendCodeState().observe(this, resource -> {

            // LOADING is ignored; any other non-success status shows the frequency error and does
            // not start the countdown, so the user may ask again at once.
            if (resource.status == Status.SUCCESS) {
                showToast(R.string.seal_login_toast_send_code_success);
                startCodeCountDown();
            } else if (resource.status != Status.LOADING) {
                //发送失败处理
                showToast(R.string.login_error_send_message_frequency);
            }
        });
    }

    /**
     * Counts down 60 seconds in one-second ticks, posting whole seconds left to codeCountDown.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates before Math.round sees the value, so 59,400 ms left
            // becomes 59.
            int second = Math.round(millisUntilFinished / 1000);
            codeCountDown.postValue(second);
        }

        @Override
        public void onFinish() {
            codeCountDown.postValue(0);
        }
    };

    private void startCodeCountDown() {
        // Cancelling first restarts the countdown from the full 60 seconds when a send succeeds
        // again.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void stopCodeCountDown() {
        countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from posting to codeCountDown once the activity is gone.
        stopCodeCountDown();
        super.onDestroy();
    }

}
