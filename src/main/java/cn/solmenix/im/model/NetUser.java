/*
 * Mutable user record carrying identity, credential, profile and location strings; most fields
 * pair a getter with a setter, and no method does more than read or write one field.
 */
package cn.solmenix.im.model;

public class NetUser {
    private String mobile;
    /**
     * Underscore names such as real_name and avatar_url carry into the accessor names, giving
     * getReal_name and setAvatar_url.
     */
    private String real_name;
    private String personalityName;
    private String id;
    private String stAccount;
    private String avatar_url;
    private String openId;
    private String password;
    private String token;
    private String nickname;
    /**
     * idNumber has a getter but no setter, so no method here assigns it and it stays null unless
     * written some other way.
     */
    private String idNumber;
    /**
     * oaToken is a separate field from token; setting one never changes the other.
     */
    private String oaToken;
    private String momentsCover;
    /**
     * sex is the reverse case: it can be set through setSex but has no getter in this class.
     */
    private String sex;
    /**
     * Latitude, longitude and adCode are strings, so callers parse them before any numeric use; a
     * null or unparsable value fails there, not here.
     */
    private String latitude;
    private String longitude;
    private String adCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPersonalityName() {
        return personalityName;
    }

    public void setPersonalityName(String personalityName) {
        this.personalityName = personalityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStAccount() {
        return stAccount;
    }

    public void setStAccount(String stAccount) {
        this.stAccount = stAccount;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getOaToken() {
        return oaToken;
    }

    public void setOaToken(String oaToken) {
        this.oaToken = oaToken;
    }

    public String getMomentsCover() {
        return momentsCover;
    }

    public void setMomentsCover(String momentsCover) {
        this.momentsCover = momentsCover;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
