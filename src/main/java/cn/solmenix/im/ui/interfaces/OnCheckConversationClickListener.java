/*
 * Like OnCheckContactClickListener, but the model is typed with an IM Conversation.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.ui.adapter.models.CheckableContactModel;

import io.rong.imlib.model.Conversation;

public interface OnCheckConversationClickListener {
	void onCheckConversationClick(CheckableContactModel<Conversation> contactModel);
}
