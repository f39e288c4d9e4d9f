/*
 * Holds one selectable label row with a checked flag, an id, a nickname, a tag name and a user id,
 * all readable and writable.
 */
package cn.solmenix.im.model;

public class CheckLabelList {
    /**
     * Primitive boolean, false until setChecked is called.
     */
    private boolean checked;
    /**
     * Wrapper Integer, so getId can return null.
     */
    private Integer id;
    private String nickname;
    private String tagName;
    private String userId;

    public boolean getChecked() {
        return checked;
    }

    /**
     * Updates this row only; nothing here clears other rows.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
