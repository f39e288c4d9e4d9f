/*
 * Carries seven profile strings for one user, such as the id, nicknames and portrait URI. Each is
 * exposed only through a getter, and none is assigned in this class.
 */
package cn.solmenix.im.model.DTO;

public class UserDTO {
    private String nickname;
    private String realName;
    private String stAccount;
    private String id;
    private String momentsCover;
    private String portraitUri;
    private String personalityName;

    public String getNickname() {
        return nickname;
    }

    public String getRealName() {
        return realName;
    }

    public String getStAccount() {
        return stAccount;
    }

    public String getId() {
        return id;
    }

    public String getMomentsCover() {
        return momentsCover;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getPersonalityName() {
        return personalityName;
    }
}
