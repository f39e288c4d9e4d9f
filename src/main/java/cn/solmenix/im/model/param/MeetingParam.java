package cn.solmenix.im.model.param;

/**
 * Holds a meeting theme, a password and an isPassword flag; of these, only isPassword can be read
 * back.
 */
public class MeetingParam {
    /**
     * A string flag rather than a boolean, so any text is accepted.
     */
    private String isPassword;
    private String meetingTheme;
    private String password;

    public String getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(String isPassword) {
        this.isPassword = isPassword;
    }

    public void setMeetingTheme(String meetingTheme) {
        this.meetingTheme = meetingTheme;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
