/*
 * Bundles one Jielong content block through plain getters and setters. It holds a list of
 * JielongContentItem entries, free text, an example string, the initiating user as the io.rong
 * imkit User record, a count and a surplus value kept as text.
 */
package cn.solmenix.im.model;

import io.rong.imkit.userinfo.db.model.User;

import java.util.List;

public class JielongContent {

    private List<JielongContentItem> arr;
    private String text;
    private String example;
    private User initiator;
    /**
     * Boxed Integer, so count is null until set; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer count;
    /**
     * Surplus is a String rather than a number, so arithmetic on it needs parsing first.
     */
    private String surplus;

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public List<JielongContentItem> getArr() {
        return arr;
    }

    public void setArr(List<JielongContentItem> arr) {
        this.arr = arr;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public User getInitiator() {
        return initiator;
    }

    public void setInitiator(User initiator) {
        this.initiator = initiator;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
