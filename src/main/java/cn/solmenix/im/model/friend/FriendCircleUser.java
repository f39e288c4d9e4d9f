/*
 * Links a user to a friend-circle entry by userId and friendId, with a helpStatus, collect and
 * praise times, and an embedded Users object. Two constructors build it from a sender id string.
 * Each parses the id into userId and passes the same string, with the name and optionally the
 * portrait URI, to a new Users.
 */
package cn.solmenix.im.model.friend;

import cn.solmenix.im.model.Users;

public class FriendCircleUser {

    private Integer id;
    private Integer userId;
    private Integer friendId;
    private Integer helpStatus;
    private String collectTime;
    private String  praiseTime;
    private Users users;

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric senderId. For
     * example, "42" gives userId 42, while "abc" aborts before users is set.
     */
    public FriendCircleUser(String senderId, String userName, String portraitUri) {
        this.setUserId(Integer.valueOf(senderId));
        this.setUsers(new Users(senderId,userName,portraitUri));
    }

    public FriendCircleUser(String senderId, String userName) {
        this.setUserId(Integer.valueOf(senderId));
        this.setUsers(new Users(senderId,userName));

    }

    /**
     * The no-argument form leaves every field null.
     */
    public FriendCircleUser() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getFriendId() {
        return friendId;
    }

    public void setFriendId(Integer friendId) {
        this.friendId = friendId;
    }

    public Integer getHelpStatus() {
        return helpStatus;
    }

    public void setHelpStatus(Integer helpStatus) {
        this.helpStatus = helpStatus;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(String praiseTime) {
        this.praiseTime = praiseTime;
    }

    public Users getUsers() {
        return users;
    }

    public void setUsers(Users users) {
        this.users = users;
    }
}
