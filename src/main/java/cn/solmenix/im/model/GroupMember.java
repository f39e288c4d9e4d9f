/*
 * Describes one group member by user id, name, a nameSpelling string, a group nickname and a
 * portrait URI, all read-only.
 */
package cn.solmenix.im.model;

public class GroupMember {
    private String userId;
    private String name;
    private String nameSpelling;
    /**
     * Kept apart from name, so display code can choose between the group nickname and the plain
     * name.
     */
    private String groupNickName;
    private String portraitUri;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
