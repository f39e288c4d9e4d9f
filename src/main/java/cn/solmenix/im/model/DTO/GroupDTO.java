/*
 * Carries a group's id, name and portrait URI as strings that are exposed only through getters.
 */
package cn.solmenix.im.model.DTO;

public class GroupDTO {
    private String groupId;
    private String portraitUri;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getGroupName() {
        return groupName;
    }
}
