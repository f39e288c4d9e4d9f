package cn.solmenix.im.model;

public class MouthStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
