/*
 * One tap opens the system per-app notification settings; EXTRA_APP_PACKAGE tells that screen
 * which app to show, here this app's own package.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import cn.solmenix.im.R;

/**
 * 新消息提醒: 打开系统中本应用的通知设置(声音、振动、横幅)
 */
public class NewMessageRemindActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_remind);
        getTitleBar().setTitle("新消息提醒");
        findViewById(R.id.tv_notification_setting).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        });
    }
}
