package cn.solmenix.im.model.DTO;

/**
 * 上传文件的返回：文件地址。
 */
public class UploadDTO {
    private String url;

    public String getUrl() {
        return url;
    }
}
