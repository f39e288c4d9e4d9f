package cn.solmenix.im.ui.activity;

/**
 * 选择好友发起会话的父 Activity
 */
public class SelectCreateGroupActivity extends SelectMultiFriendsActivity {
}
