/*
 * Serializable record of one meeting room, exposed through plain getters and setters. It holds the
 * room id, the owning user id, a password flag with its password, a theme, integer create and end
 * times, an end flag and a Users value. Java serialization of a Meeting succeeds only if the Users
 * object it holds is itself serializable or null.
 */
package cn.solmenix.im.model;

import java.io.Serializable;

public class Meeting implements Serializable {

    private Integer roomId;
    private Long userId;
    /**
     * The flag is a boxed Integer, not a boolean, so besides its numeric values it may also be
     * null when unset.
     */
    private Integer isPassword;
    private String password;
    private String meetingTheme;
    /**
     * An int tops out near 2.1 billion, so these time fields can hold second-based epoch values
     * but not millisecond ones.
     */
    private Integer createAt;
    private Integer isEnd;
    private Integer endAt;
    /**
     * Not transient, so this reference is written out whenever the Meeting is serialized.
     */
    private Users users;

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(Integer isPassword) {
        this.isPassword = isPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMeetingTheme() {
        return meetingTheme;
    }

    public void setMeetingTheme(String meetingTheme) {
        this.meetingTheme = meetingTheme;
    }

    public Integer getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Integer createAt) {
        this.createAt = createAt;
    }

    public Integer getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(Integer isEnd) {
        this.isEnd = isEnd;
    }

    public Integer getEndAt() {
        return endAt;
    }

    public void setEndAt(Integer endAt) {
        this.endAt = endAt;
    }

    public Users getUsers() {
        return users;
    }

    public void setUsers(Users users) {
        this.users = users;
    }
}
