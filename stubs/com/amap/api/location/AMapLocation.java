// Stand-in for the AMap location SDK: a fix (or an error: errorCode != 0) with its address parts.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /**
     * Set directly as public fields here; the AMap class instead offers setters such as
     * setErrorCode.
     */
    public int errorCode;
    public String errorInfo = "success", adCode, province, city, district, address, poiName, coordType = "GCJ02";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getCoordType() {
        return coordType;
    }
}
