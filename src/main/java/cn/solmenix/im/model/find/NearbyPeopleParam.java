/*
 * Query holder filled through setters for gender, adCode, longitude and latitude. The coordinates
 * are kept as strings, and only adCode can be read back.
 */
package cn.solmenix.im.model.find;

public class NearbyPeopleParam {
    private String gender;
    private String adCode;
    private String longitude;
    private String latitude;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
