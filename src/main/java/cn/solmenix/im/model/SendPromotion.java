/*
 * Plain mutable holder that pairs a promoted id, its source and its interface type with the acting
 * user's id, head portrait and name. Each value has a getter and setter pair with no validation.
 */
package cn.solmenix.im.model;

public class SendPromotion {
    private String promotedId;
    private String source;
    private String interfaceType;
    /**
     * The only boxed field, so it reads as null until set; every other field is a string.
     */
    private Integer userId;
    private String userHeadPortrait;
    private String userName;

    public String getPromotedId() {
        return promotedId;
    }

    public void setPromotedId(String promotedId) {
        this.promotedId = promotedId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public void setUserHeadPortrait(String userHeadPortrait) {
        this.userHeadPortrait = userHeadPortrait;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
