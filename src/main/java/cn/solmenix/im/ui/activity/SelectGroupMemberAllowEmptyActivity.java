/*
 * Member picker whose confirm button stays enabled with nothing checked, so a group can be created
 * empty.
 */
package cn.solmenix.im.ui.activity;

/**
 * PS: 因为没有选择群成员，也可以建群
 */
public class SelectGroupMemberAllowEmptyActivity extends SelectGroupMemberActivity {
    @Override
    public boolean confirmEnabledWhenNoChecked() {
        return true;
    }
}
