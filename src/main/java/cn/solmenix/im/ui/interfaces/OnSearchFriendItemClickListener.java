/*
 * Passes the SearchFriendInfo of the clicked search result to the implementer.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.model.SearchFriendInfo;

/**
 * SearchFirend item click
 */
public interface OnSearchFriendItemClickListener {
	void onSearchFriendItemClick(SearchFriendInfo friendInfo);
}
