/*
 * Read-only row for one receiver: portrait, nickname, time, amount string, user id and an isMax
 * flag.
 */
package cn.solmenix.im.model;

public class RedReceiveInfo {
    private String portraitUri;
    private String nickname;
    private String time;
    private String amount;
    /**
     * A primitive int, not a boolean, defaulting to 0 when unset.
     */
    private int isMax;
    private String userid;

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public int getIsMax() {
        return isMax;
    }

    public String getUserid() {
        return userid;
    }
}
