/*
 * Describes one member entry as public fields plus a nested user record; boxed numbers stay null
 * when absent, and nothing here interprets role.
 */
package cn.solmenix.im.model;

public class UltraGroupMemberListResult {
    public Long createdTime;
    public String memberName;
    public Integer role;
    public Long updatedTime;
    public UserDTO user;

    public static class UserDTO {
        public String gender;
        public String id;
        public String nickname;
        public String phone;
        public String portraitUri;
        public String stAccount;
    }
}
