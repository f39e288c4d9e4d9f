/*
 * Login response holding the user's profile strings and a token; every field except token is
 * private with only a getter, so nothing in this class changes them.
 */
package cn.solmenix.im.model;

public class LoginResult {
    private String phone;
    /**
     * Public, unlike the other fields, so any code can read or overwrite the token directly
     * without going through getToken.
     */
    public String token;
    private String stAccount;
    private String portraitUri;
    private String nickname;
    private String realName;
    private String momentsCover;
    private String personalityName;
    private String gender;
    private String openId;

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getStAccount() {
        return stAccount;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealName() {
        return realName;
    }

    public String getMomentsCover() {
        return momentsCover;
    }

    public String getPersonalityName() {
        return personalityName;
    }

    public String getGender() {
        return gender;
    }

    public String getOpenId() {
        return openId;
    }
}
