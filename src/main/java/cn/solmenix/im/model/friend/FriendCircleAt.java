/*
 * Mention entry holding a nickname and a user id string; only the nickname has a getter, and the
 * user id can only be set.
 */
package cn.solmenix.im.model.friend;

public class FriendCircleAt {
    private String nickName;
    private String userId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
