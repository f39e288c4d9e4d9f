/*
 * Read-only holder for a member's nickname within a group.
 */
package cn.solmenix.im.db.model;

public class GroupMemberInfoDes {
    private String groupNickname;

    public String getGroupNickname() {
        return groupNickname;
    }
}
