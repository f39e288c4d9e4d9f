/*
 * Both values are kept as strings, scale included, and have getters only.
 */
package cn.solmenix.im.model.DTO;

/**
 * 上传文件的返回（url、scale）。
 */
public class UploadDTO {
    private String url;
    private String scale;

    public String getUrl() {
        return url;
    }

    public String getScale() {
        return scale;
    }
}
