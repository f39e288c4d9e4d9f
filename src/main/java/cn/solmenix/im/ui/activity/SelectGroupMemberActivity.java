package cn.solmenix.im.ui.activity;

/**
 * 选择群成员的父 Activity; 没有选中时不可确定(子类可放开)
 */
public class SelectGroupMemberActivity extends SelectMultiFriendsActivity {
}
