/*
 * Shows an exchange result on the shared verification-result layout, appending the "money" extra
 * to the success text. A done button closes the screen.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.solmenix.im.R;

/**
 * 风铃兑换成功: 显示到账金额 "money"
 */
public class WhindChime_dh_cgActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_result);
        // A missing "money" extra is concatenated as the text "null", giving "兑换成功 ¥null".
        getTitleBar().setTitle("兑换结果");
        ((TextView) findViewById(R.id.tv_verify_result)).setText("兑换成功 ¥" + getIntent().getStringExtra("money"));
        TextView tvButton = findViewById(R.id.tv_verify_button);
        tvButton.setText("完成");
        tvButton.setOnClickListener(v -> finish());
    }
}
