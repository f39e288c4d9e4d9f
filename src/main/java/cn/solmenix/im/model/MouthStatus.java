package cn.solmenix.im.model;

public class MouthStatus {
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
