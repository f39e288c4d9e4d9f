/*
 * Holds a group id, an array of member ids, a user id and a single member id.
 */
package cn.solmenix.im.model.param;

public class GroupParam {
    private String groupId;
    /**
     * setMemberIds stores the array reference, so later changes to the caller's array show
     * through.
     */
    private String[] memberIds;
    private String userId;
    private String memberId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMemberIds(String[] memberIds) {
        this.memberIds = memberIds;
    }

    public String getUserId() {
        return userId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
