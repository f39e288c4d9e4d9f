/*
 * Two callbacks with identical parameters, the selected groups and friends, so an implementer can
 * handle each path separately.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.db.model.GroupEntity;

import java.util.List;

/**
 * 消息转发
 */
public interface OnForwardComfirmListener {
	void onForward(List<GroupEntity> selectedGroups, List<FriendShipInfo> selectedFriends);
    void onForwardNoDialog(List<GroupEntity> selectedGroups, List<FriendShipInfo> selectedFriends);
}
