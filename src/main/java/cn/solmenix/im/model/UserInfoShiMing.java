package cn.solmenix.im.model;

public class UserInfoShiMing {
    private Integer result;

    public Integer getResult() {
        return result;
    }
}
