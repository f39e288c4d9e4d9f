/*
 * Fixes the selectable search result's object type to GroupMember, the type MemberPortraitHolder
 * reads.
 */
package cn.solmenix.im.ui.adapter.models;

import cn.solmenix.im.model.GroupMember;

/**
 * 搜索到的群成员(可选择)
 */
public class SearchUserGroupMemberModel extends CheckModel<GroupMember> {
    public SearchUserGroupMemberModel(GroupMember bean, int type) {
        super(bean, type);
    }
}
