/*
 * A single button clears the local messages of every conversation in the current list, then closes
 * the page.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;

import cn.solmenix.im.R;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 清空聊天记录: 清除所有会话的本地消息
 */
public class ClearChatMessageActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_chat_message);
        getTitleBar().setTitle("清空聊天记录");
        findViewById(R.id.tv_clear_chat_message).setOnClickListener(v -> {
            for (Conversation c : RongIMClient.getInstance().getConversationList()) {
                // No callback is given, so the toast and finish below run at once, whatever each
                // clear's outcome.
                RongIMClient.getInstance().clearMessages(c.getConversationType(), c.getTargetId(), null);
            }
            showToast("聊天记录已清空");
            finish();
        });
    }
}
