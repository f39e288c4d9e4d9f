package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.db.model.GroupEntity;

/**
 * 群组Item 点击
 */
public interface OnGroupItemClickListener {
	/**
	 * 点击的Group
	 * @param groupInfo
	 */
	void onGroupClicked(GroupEntity groupInfo);
}
