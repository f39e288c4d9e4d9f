/*
 * Reuses the verification result layout to show a fixed success message, with a done button that
 * closes the screen.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.solmenix.im.R;

/**
 * 实名认证成功
 */
public class VerifySuccessActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the failure and exchange-result screens; only the texts differ.
        setContentView(R.layout.activity_verify_result);
        getTitleBar().setTitle("认证结果");
        ((TextView) findViewById(R.id.tv_verify_result)).setText("实名认证成功");
        TextView tvButton = findViewById(R.id.tv_verify_button);
        tvButton.setText("完成");
        tvButton.setOnClickListener(v -> finish());
    }
}
