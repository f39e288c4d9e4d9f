/*
 * Adapts a list of label beans to an ExpandableListView. Each label is a group row with its name
 * and member count, and its users are the child rows with their nicknames. The list is held by
 * reference, so the caller owns it and must call notifyDataSetChanged after changing it.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.solmenix.im.model.LabelList;

import java.util.List;

/**
 * 标签列表: 每组一个标签"名称(人数)", 展开后为标签内好友昵称
 */
public class FriendsLabelExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list, not a copy; a null list would fail at getGroupCount.
     */
    private final List<LabelList.ResultBean> groupList;
    private final Context context;

    public FriendsLabelExpandableListAdapter(List<LabelList.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<LabelList.ResultBean.UsersBean> users = groupList.get(groupPosition).getUsers();
        // A label whose users list is null reports zero children, so it shows "(0)" and expands to
        // nothing. getChild and getChildView skip this check and are reached only when the count
        // is above zero.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the users list is non-null and childPosition is below getChildrenCount.
        return groupList.get(groupPosition).getUsers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The framework's simple_expandable_list_item_1 is a bare TextView, which is why
            // convertView is cast straight to TextView.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        // The count comes from getChildrenCount, so a label "A" with three users shows "A(3)", and
        // one with null users shows "A(0)".
        LabelList.ResultBean bean = groupList.get(groupPosition);
        ((TextView) convertView).setText(bean.getTagName() + "(" + getChildrenCount(groupPosition) + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 is also a plain TextView, so the same cast works for child rows.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(groupList.get(groupPosition).getUsers().get(childPosition).getNickname());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so the list dispatches child clicks.
        return true;
    }
}
