/*
 * Fixes the selectable list item's object type to UserGroupInfo; the selection state comes from
 * CheckableContactModel.
 */
package cn.solmenix.im.ui.adapter.models;

import cn.solmenix.im.model.UserGroupInfo;

/**
 * 用户组列表项; type 为 2 时可选择
 */
public class UserGroupModel extends CheckableContactModel<UserGroupInfo> {
    public UserGroupModel(UserGroupInfo bean, int type) {
        super(bean, type);
    }
}
