/*
 * Holds one blocked user's id, nickname and portrait address, all read-only.
 */
package cn.solmenix.im.model;

public class BlackListUser {
    private String id;
    private String nickname;
    private String portraitUri;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
