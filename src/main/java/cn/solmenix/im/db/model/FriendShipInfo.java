/*
 * Pairs a friend's FriendDetailInfo with a group display name and a general display name; all
 * three are read-only.
 */
package cn.solmenix.im.db.model;

public class FriendShipInfo {
    private FriendDetailInfo user;
    private String groupDisplayName;
    private String displayName;

    public FriendDetailInfo getUser() {
        return user;
    }

    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
