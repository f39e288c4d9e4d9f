/*
 * Passes the SearchMessageModel of the clicked record to the implementer.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.viewmodel.SearchMessageModel;

/**
 * MessageRecord item click
 */
public interface OnMessageRecordClickListener {
	void onMessageRecordClick(SearchMessageModel recordModel);
}
