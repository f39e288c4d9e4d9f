package cn.solmenix.im.model;

public class UserInfoShiMing {
    private int result;

    public int getResult() {
        return result;
    }
}
