/*
 * Pairs an image code with the id that identifies it, both kept in private fields behind plain
 * getters and setters.
 */
package cn.solmenix.im.model;

public class ImageCodeResult {

    private String picCodeId;
    private String picCode;

    public String getPicCodeId() {
        return picCodeId;
    }

    public void setPicCodeId(String picCodeId) {
        this.picCodeId = picCodeId;
    }

    public String getPicCode() {
        return picCode;
    }

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }
}
