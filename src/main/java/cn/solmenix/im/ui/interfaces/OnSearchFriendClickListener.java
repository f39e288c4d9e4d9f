/*
 * Callback with a search key and a type string.
 */
package cn.solmenix.im.ui.interfaces;

public interface OnSearchFriendClickListener {
	void onSearchClick(String key, String type);
}
