/*
 * Shows why face verification failed, choosing one message from the intent extras. Its button only
 * closes the screen.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.solmenix.im.R;

/**
 * 人脸认证失败: "risk_level" 1/2 为风险, "err_code" -1 为比对未通过(带 "verify_status"), 其它为识别错误码
 */
public class VerifyFailureActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_result);
        getTitleBar().setTitle("认证结果");
        int riskLevel = getIntent().getIntExtra("risk_level", 0);
        int errCode = getIntent().getIntExtra("err_code", 0);
        String text;
        // Risk level wins over the error code: risk_level 2 with err_code -1 shows the risk
        // message. Missing extras default to 0, which falls through to the generic text "错误码 0".
        if (riskLevel == 1 || riskLevel == 2) {
            text = "认证失败: 存在安全风险(风险等级 " + riskLevel + ")";
        } else if (errCode == -1) {
            text = "认证失败: 人脸比对未通过(状态 " + getIntent().getIntExtra("verify_status", 0) + ")";
        } else {
            text = "认证失败: 错误码 " + errCode;
        }
        ((TextView) findViewById(R.id.tv_verify_result)).setText(text);
        TextView tvButton = findViewById(R.id.tv_verify_button);
        tvButton.setText("重新认证");
        // Retrying is left to the screen underneath; this one only finishes.
        tvButton.setOnClickListener(v -> finish());
    }
}
