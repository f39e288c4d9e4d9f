/*
 * Request body for an address: id, province, city, district, recipient name, default flag, phone
 * and detail address, all as Strings with plain accessors. It has both a uaAddress and an address
 * field, each with its own getter and setter. Nothing copies one into the other, so a caller must
 * fill whichever one the receiver reads.
 */
package cn.solmenix.im.model.param;

public class AddressParam {

    private String  uaId;
    private String  uaProvince;
    private String  uaCity;
    private String  uaDistrict;
    private String  uaName;
    /**
     * The default flag is a String, not a boolean, so its accepted values are agreed between the
     * code that sets and the code that reads it.
     */
    private String  uaDefault;
    private String  uaTel;
    private String  uaAddress;
    private String address;

    public String getUaAddress() {
        return uaAddress;
    }

    public void setUaAddress(String uaAddress) {
        this.uaAddress = uaAddress;
    }

    public String getUaId() {
        return uaId;
    }

    public void setUaId(String uaId) {
        this.uaId = uaId;
    }

    public String getUaProvince() {
        return uaProvince;
    }

    public void setUaProvince(String uaProvince) {
        this.uaProvince = uaProvince;
    }

    public String getUaCity() {
        return uaCity;
    }

    public void setUaCity(String uaCity) {
        this.uaCity = uaCity;
    }

    public String getUaDistrict() {
        return uaDistrict;
    }

    public void setUaDistrict(String uaDistrict) {
        this.uaDistrict = uaDistrict;
    }

    public String getUaName() {
        return uaName;
    }

    public void setUaName(String uaName) {
        this.uaName = uaName;
    }

    public String getUaDefault() {
        return uaDefault;
    }

    public void setUaDefault(String uaDefault) {
        this.uaDefault = uaDefault;
    }

    public String getUaTel() {
        return uaTel;
    }

    public void setUaTel(String uaTel) {
        this.uaTel = uaTel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
