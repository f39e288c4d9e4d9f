/*
 * Settings menu with three rows, each opening its own screen: font size, chat background and
 * clearing chat history. It keeps no state and reads no results back.
 */
package cn.solmenix.im.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.ClearChatMessageActivity;
import cn.solmenix.im.ui.activity.SelectChatBgActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.textsize.FontSizeSettingActivity;

/**
 * 通用: 字体大小、聊天背景、清空聊天记录
 */
public class GeneralActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are looked up by id in activity_general, so each id must exist there or setting the
        // click listener throws NullPointerException.
        setContentView(R.layout.activity_general);
        getTitleBar().setTitle("通用");
        findViewById(R.id.tv_general_font_size).setOnClickListener(v -> startActivity(new Intent(this, FontSizeSettingActivity.class)));
        findViewById(R.id.tv_general_chat_bg).setOnClickListener(v -> startActivity(new Intent(this, SelectChatBgActivity.class)));
        findViewById(R.id.tv_general_clear_chat).setOnClickListener(v -> startActivity(new Intent(this, ClearChatMessageActivity.class)));
    }
}
