/*
 * Pairs an image URL in heardUrl with an Integer count num; both stay null until set.
 */
package cn.solmenix.im.model.DTO;

public class FriendCircleUnreadDTO {

    private String heardUrl;
    private Integer num;


    public String getHeardUrl() {
        return heardUrl;
    }

    public void setHeardUrl(String heardUrl) {
        this.heardUrl = heardUrl;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

}
