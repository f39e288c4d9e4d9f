/*
 * Describes an address both as DmkAreaList objects for province, city and district and as the
 * matching uaProvince, uaCity and uaDistrict strings. These sit beside the ua-prefixed name, tel,
 * address and id fields and a separate address string.
 */
package cn.solmenix.im.model;

public class DmkUserAddr {
    private DmkAreaList province;
    private DmkAreaList city;
    private DmkAreaList district;
    private String uaAddress;
    private String uaName;
    private String uaTel;
    private String address;
    private Integer uaId;
    /**
     * Initialised to 0 so getUaDefault returns 0 rather than null unless a value replaces it.
     */
    private Integer uaDefault = 0;
    private String uaProvince;
    private String uaCity;
    private String uaDistrict;

    public DmkAreaList getProvince() {
        return province;
    }

    public DmkAreaList getCity() {
        return city;
    }

    public DmkAreaList getDistrict() {
        return district;
    }

    /**
     * District is the only area object with a setter; province and city are read-only.
     */
    public void setDistrict(DmkAreaList district) {
        this.district = district;
    }

    public String getUaAddress() {
        return uaAddress;
    }

    public String getUaName() {
        return uaName;
    }

    public String getUaTel() {
        return uaTel;
    }

    public String getAddress() {
        return address;
    }

    public Integer getUaId() {
        return uaId;
    }

    public Integer getUaDefault() {
        return uaDefault;
    }

    public String getUaProvince() {
        return uaProvince;
    }

    public String getUaCity() {
        return uaCity;
    }

    public String getUaDistrict() {
        return uaDistrict;
    }
}
