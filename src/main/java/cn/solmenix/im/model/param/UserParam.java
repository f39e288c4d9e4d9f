/*
 * Holds password, code, type, actionType, momentsCover, friendId and phone values. Each is stored
 * as given, and only momentsCover has a getter.
 */
package cn.solmenix.im.model.param;

public class UserParam {
    private String password;
    private String code;
    private String type;
    private String actionType;
    /**
     * Stored and returned unchanged; null until setMomentsCover is called.
     */
    private String momentsCover;
    private String friendId;
    private String phone;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getMomentsCover() {
        return momentsCover;
    }

    public void setMomentsCover(String momentsCover) {
        this.momentsCover = momentsCover;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
