// Stand-in for the AMap search SDK: a place found by a search (the stand-in search finds none; the app builds its own
// and reads them back from JSON).
package com.amap.api.services.core;

public class PoiItem {
    private LatLonPoint latLonPoint;
    private String poiId, title, snippet, adCode, adName, provinceName, cityName, typeDes, businessArea;
    private int distance;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Never assigned in this stub, so this getter and getBusinessArea give null and getDistance
     * gives 0, whereas the SDK fills these from search results.
     */
    public String getTypeDes() {
        return typeDes;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return title;
    }
}
