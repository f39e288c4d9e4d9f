/*
 * Passes the FriendShipInfo of the clicked contact.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.db.model.FriendShipInfo;

/**
 * 联系人 item
 */
public interface OnContactItemClickListener {
	void onItemContactClick(FriendShipInfo friendInfo);
}
