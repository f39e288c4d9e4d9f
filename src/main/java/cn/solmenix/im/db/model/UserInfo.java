/*
 * Bean for a user's profile. The fields stored in the user table have setters; the promotion
 * fields, birthday and address have getters only.
 */
package cn.solmenix.im.db.model;

public class UserInfo {
    /**
     * The three promotion fields have no setter and are not among the user table's columns.
     */
    private String promotionUserId;
    private String promotionUserName;
    private String promotionPortraitUri;
    /**
     * Key of the user table; insertUser replaces rows by this id and the update methods match on
     * it.
     */
    private String id;
    private String gender;
    private String name;
    private String portraitUri;
    private String stAccount;
    /**
     * Birthday and address are not stored by UserDao.
     */
    private String birthday;
    private String address;
    /**
     * Integer, not int, so an unknown value stays null through UserDao's reads and writes.
     */
    private Integer isEnergyMember;
    private String nameSpelling;
    private String alias;
    private String phoneNumber;
    private String userType;

    public String getPromotionUserId() {
        return promotionUserId;
    }

    public String getPromotionUserName() {
        return promotionUserName;
    }

    public String getPromotionPortraitUri() {
        return promotionPortraitUri;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getStAccount() {
        return stAccount;
    }

    public void setStAccount(String stAccount) {
        this.stAccount = stAccount;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public Integer getIsEnergyMember() {
        return isEnergyMember;
    }

    public void setIsEnergyMember(Integer isEnergyMember) {
        this.isEnergyMember = isEnergyMember;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
