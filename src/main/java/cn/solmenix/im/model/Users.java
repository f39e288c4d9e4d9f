/*
 * Serializable user profile with read-only getters; id is stored as an Integer, while the
 * convenience constructors take it as a string.
 */
package cn.solmenix.im.model;

import java.io.Serializable;

public class Users implements Serializable {
    private String nickname;
    private String portraitUri;
    private Integer id;
    private String encryptionId;
    private String gender;
    private String stAccount;
    private Integer isEnergyMember;

    public Users() {
    }

    public Users(String id, String nickname, String portraitUri) {
        // Delegates to the two-argument constructor first, so the id parsing and nickname happen
        // there before the portrait is added.
        this(id, nickname);
        this.portraitUri = portraitUri;
    }

    public Users(String id, String nickname) {
        // Integer.valueOf parses the string, so "42" becomes 42, while a non-numeric id such as
        // "abc" or a null id throws NumberFormatException.
        this.id = Integer.valueOf(id);
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public Integer getId() {
        return id;
    }

    public String getEncryptionId() {
        return encryptionId;
    }

    public String getGender() {
        return gender;
    }

    public String getStAccount() {
        return stAccount;
    }

    public Integer getIsEnergyMember() {
        return isEnergyMember;
    }
}
