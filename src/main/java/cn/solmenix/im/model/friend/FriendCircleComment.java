/*
 * One comment on a post: the author as Users, an optional replyuser, the content and the creation
 * time. Setters exist for the content and for the friend, reply and reply-user ids.
 */
package cn.solmenix.im.model.friend;

import cn.solmenix.im.model.Users;

public class FriendCircleComment {
    private Integer id;
    private Users users;
    private String content;
    private Users replyuser;
    private String userId;
    private Integer friendId;
    /**
     * replyId and replyUserId start at 0 rather than null, so a comment whose reply ids are never
     * set carries 0 for both.
     */
    private Integer replyId = 0;
    private Integer replyUserId = 0;
    private String createTime;

    public Integer getId() {
        return id;
    }

    public Users getUsers() {
        return users;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Users getReplyuser() {
        return replyuser;
    }

    public String getUserId() {
        return userId;
    }

    public void setFriendId(Integer friendId) {
        this.friendId = friendId;
    }

    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

    public void setReplyUserId(Integer replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getCreateTime() {
        return createTime;
    }
}
