/*
 * Holds a single friendId string, written through its only setter.
 */
package cn.solmenix.im.model.param;

public class FriendCircleParam {
    private String friendId;

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
