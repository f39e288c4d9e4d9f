/*
 * Hosts SubConversationListFragmentEx in R.id.rong_content and titles the screen from the
 * "ConversationType" serializable extra. The fragment is added first, so the list shows even when
 * the intent or extra is missing; in that case the title is simply left unset. The type names
 * "group", "private", "discussion" and "system" each map to their own string, and any other name
 * gets the default title.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.fragment.SubConversationListFragmentEx;

import io.rong.imlib.model.Conversation;

/**
 * 二级会话列表界面
 */
public class SubConversationListActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity_subconversation_list);

        SubConversationListFragmentEx subConversationListFragment = new SubConversationListFragmentEx();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, subConversationListFragment);
        transaction.commit();

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Read as a serializable extra, so callers must put the enum itself under
        // "ConversationType".
        Conversation.ConversationType conversationType = (Conversation.ConversationType) intent.getSerializableExtra("ConversationType");

        if (conversationType == null) {
            return;
        }

        // Matching uses the type's name string; an unrecognized name falls through to the default
        // title.
        String typeName = conversationType.getName();


        if (typeName.equals("group")) {
            getTitleBar().setTitle(R.string.seal_conversation_sub_group);
        } else if (typeName.equals("private")) {
            getTitleBar().setTitle(R.string.seal_conversation_sub_private);
        } else if (typeName.equals("discussion")) {
            getTitleBar().setTitle(R.string.seal_conversation_sub_discussion);
        } else if (typeName.equals("system")) {
            getTitleBar().setTitle(R.string.seal_conversation_sub_system);
        } else {
            getTitleBar().setTitle(R.string.seal_conversation_sub_defult);
        }
    }
}
