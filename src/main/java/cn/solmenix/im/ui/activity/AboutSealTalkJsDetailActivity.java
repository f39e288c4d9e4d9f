/*
 * Shows the text passed in the "getContent" extra under a fixed title; a missing extra leaves the
 * TextView empty.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.solmenix.im.R;

/**
 * 版本说明详情: 显示 "getContent"
 */
public class AboutSealTalkJsDetailActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_detail);
        getTitleBar().setTitle("版本说明");
        TextView tvContent = findViewById(R.id.tv_detail_content);
        tvContent.setText(getIntent().getStringExtra("getContent"));
    }
}
