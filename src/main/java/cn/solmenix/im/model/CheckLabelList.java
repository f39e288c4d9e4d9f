package cn.solmenix.im.model;

public class CheckLabelList {
    private boolean checked;
    private String id;
    private String nickname;
    private String tagName;
    private String userId;

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTagName() {
        return tagName;
    }

    public String getUserId() {
        return userId;
    }
}
