/*
 * Cached login-user record built by one of two constructors. The id, loginToken, phone number,
 * region and countryInfo are fixed at construction, while stAccount, name and portraitUri can be
 * filled in later through setters.
 */
package cn.solmenix.im.model;

/**
 * 登录用户的本地缓存（UserCache 以 JSON 保存）。
 */
public class UserCacheInfo {
    private String id;
    private String loginToken;
    private String phoneNumber;
    private String password;
    private String region;
    private CountryInfo countryInfo;
    private String stAccount;
    private String name;
    private String portraitUri;

    /**
     * Stores each argument as given with no validation; name and portraitUri are not parameters
     * and start null.
     */
    public UserCacheInfo(String id, String loginToken, String phoneNumber, String password, String region,
                         CountryInfo countryInfo, String stAccount) {
        this.id = id;
        this.loginToken = loginToken;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.region = region;
        this.countryInfo = countryInfo;
        this.stAccount = stAccount;
    }

    /**
     * Delegates with password and stAccount set to null, so a record built this way never holds a
     * password and has no stAccount until setStAccount is called.
     */
    public UserCacheInfo(String id, String loginToken, String phoneNumber, String region, CountryInfo countryInfo) {
        this(id, loginToken, phoneNumber, null, region, countryInfo, null);
    }

    public String getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setStAccount(String stAccount) {
        this.stAccount = stAccount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
