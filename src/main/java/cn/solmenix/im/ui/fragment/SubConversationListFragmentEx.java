/*
 * Conversation list fragment that swaps in ConversationListAdapterEx through onResolveAdapter; all
 * other behaviour comes from ConversationListFragment.
 */
package cn.solmenix.im.ui.fragment;

import cn.solmenix.im.ui.adapter.ConversationListAdapterEx;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.ConversationListFragment;

/**
 * 会话列表, 好友通知会话由 ConversationListAdapterEx 显示为 "好友消息"
 */
public class SubConversationListFragmentEx extends ConversationListFragment {
    @Override
    protected ConversationListAdapter onResolveAdapter() {
        return new ConversationListAdapterEx();
    }
}
