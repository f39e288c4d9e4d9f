/*
 * Keeps one chat background choice in preferences. The album button opens the document picker and
 * the result handler saves the picked Uri. The default button removes the stored key.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.solmenix.im.R;

/**
 * 聊天背景: 从相册选一张图片或恢复默认, 图片 Uri 存在 "chat_bg" 的 "bg_uri" 中
 */
public class SelectChatBgActivity extends TitleBaseActivity {
    private static final int REQUEST_CODE_PICK_BG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chat_bg);
        getTitleBar().setTitle("聊天背景");
        findViewById(R.id.tv_chat_bg_album).setOnClickListener(v -> {
            // ACTION_OPEN_DOCUMENT returns Uris that can be granted persistable read access, which
            // the result handler takes so the saved Uri stays readable later.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_BG);
        });
        findViewById(R.id.tv_chat_bg_default).setOnClickListener(v -> {
            // Removing the key leaves no stored Uri, which is the default state.
            getSharedPreferences("chat_bg", MODE_PRIVATE).edit().remove("bg_uri").apply();
            showToast("已恢复默认背景");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_BG && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Taken before saving; without it, read access to the Uri would not outlast this
            // activity's grant.
            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getSharedPreferences("chat_bg", MODE_PRIVATE).edit().putString("bg_uri", data.getData().toString()).apply();
            showToast("设置成功");
            finish();
        }
    }
}
