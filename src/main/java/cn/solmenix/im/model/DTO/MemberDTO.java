/*
 * Describes a member as a nested UserDTO plus a name and a group nickname. Only the group nickname
 * can be changed after the object is created.
 */
package cn.solmenix.im.model.DTO;

public class MemberDTO {
    private UserDTO user;
    private String name;
    private String groupNickname;

    public UserDTO getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public String getGroupNickname() {
        return groupNickname;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }
}
