/*
 * Passes the SearchConversationModel behind the clicked entry to the implementer.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.ui.adapter.models.SearchConversationModel;

/**
 * Chat item click;
 */
public interface OnChatItemClickListener {
	void OnChatItemClicked(SearchConversationModel chatModel);
}
