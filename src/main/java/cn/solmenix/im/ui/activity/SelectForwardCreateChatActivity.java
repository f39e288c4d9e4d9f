/*
 * Reuses the group-creation member picker to choose who receives a forwarded message, changing
 * only the title once the parent has built the screen.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;

import cn.solmenix.im.R;

/**
 * 转发消息-选择会话 选择用户
 */
public class SelectForwardCreateChatActivity extends SelectCreateGroupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(getString(R.string.seal_select_group_member));
    }
}
