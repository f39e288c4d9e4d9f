/*
 * Read-only holder for a friend's id, nickname and portrait URI.
 */
package cn.solmenix.im.db.model;

public class FriendDetailInfo {
    private String nickname;
    private String portraitUri;
    private String id;

    public String getNickname() {
        return nickname;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getId() {
        return id;
    }
}
