/*
 * One screen for two login modes chosen at creation. onClick serves both the send-code button and
 * the login button, calling LoginViewModel. Two observers react to its login and send-code
 * results. A successful login opens MainActivity with the returned data as "userId" and closes
 * this page.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.sputils.SPUtil;
import cn.solmenix.im.viewmodel.LoginViewModel;

/**
 * 手机号登录: "logintype" 为 "dx" 时用短信验证码, 否则 ("zh") 用账号密码; 成功后进入主页.
 * 密码登录时 忘记密码 进入找回密码 (RemanberRequestCodeActivity)
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_pass;
    private TextView tv_code;
    private boolean isCodeLogin;
    private LoginViewModel loginViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // Any value other than "dx", or none, gives password mode.
        isCodeLogin = "dx".equals(getIntent().getStringExtra("logintype"));
        et_phone = findViewById(R.id.et_phone);
        et_pass = findViewById(R.id.et_pass);
        tv_code = findViewById(R.id.tv_code);
        TextView tv_wang = findViewById(R.id.tv_wang);
        if (isCodeLogin) {
            et_pass.setHint("请输入验证码");
            // Code mode reuses the password field as a numeric code field.
            et_pass.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_wang.setVisibility(View.GONE);
        } else {
            tv_code.setVisibility(View.GONE);
        }
        tv_wang.setOnClickListener(v -> startActivity(new Intent(this, RemanberRequestCodeActivity.class)));
        tv_code.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getLoginResult().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                dismissLoadingDialog();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("userId", resource.data);
                startActivity(intent);
                finish();
                showToast("登录成功");
            } else if (resource.status == Status.ERROR) {
                dismissLoadingDialog();
                showToast(resource.message);
            }
        });
        loginViewModel.getSendCodeState().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                showToast(R.string.seal_login_toast_send_code_success);
            } else if (resource.status == Status.ERROR) {
                // Every send-code error shows the frequency message, whatever its cause.
                showToast(R.string.login_error_send_message_frequency);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String phone = et_phone.getText().toString();
        if (v.getId() == R.id.tv_code) {
            // Only the phone is checked before requesting a code.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("手机号不能为空");
            } else {
                loginViewModel.sendCode("86", phone, "2", "1", null);
            }
            return;
        }
        String pass = et_pass.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pass)) {
            ToastUtils.showToast(isCodeLogin ? "手机号、验证码不能为空" : "手机号、密码不能为空");
            return;
        }
        // Shown before the request; the login observer dismisses it on success or error.
        showLoadingDialog("登录中");
        // iscode: 1 短信验证码, 2 密码 (与切换账号的密码登录相同)
        loginViewModel.login(phone, pass, isCodeLogin ? "1" : "2", "2");
        // Stored as soon as the request is sent, before its outcome is known, so a failed attempt
        // still saves the number.
        SPUtil.put(this, "phone", phone);
    }
}
