/*
 * Mutable location record with string fields for name, city, address, latitude, longitude,
 * province, district, type and adcode. The first five have getters and setters, and the last four
 * have only setters.
 */
package cn.solmenix.im.model.friend;

public class FriendCircleLocation {
    private String name;
    private String city;
    private String address;
    /**
     * Latitude and longitude are strings, so no numeric parsing or range check happens here; a
     * caller that needs numbers must parse them and handle text that does not parse.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String district;
    private String type;
    private String adcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }
}
