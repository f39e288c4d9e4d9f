/*
 * Mutable holder pairing a boxed user id with a content string; both start null and change only
 * through the setters.
 */
package cn.solmenix.im.model;

public class JielongContentItem {
    private Integer userid;
    private String content;

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
