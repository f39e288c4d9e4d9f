/*
 * Adds nothing: the constructor passes the label list and context to
 * FriendsLabelExpandableListAdapter, so rows render identically.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;

import cn.solmenix.im.model.LabelList;

import java.util.List;

/**
 * 选择标签页的标签列表, 显示与 FriendsLabelExpandableListAdapter 相同
 */
public class CheckFriendsLabelExpandableListAdapter extends FriendsLabelExpandableListAdapter {
    public CheckFriendsLabelExpandableListAdapter(List<LabelList.ResultBean> groupList, Context context) {
        super(groupList, context);
    }
}
