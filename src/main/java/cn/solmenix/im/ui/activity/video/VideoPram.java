/*
 * Plain request body holding a page, a type and latitude/longitude, exposed through getters and
 * setters for serialization.
 */
package cn.solmenix.im.ui.activity.video;

/**
 * /sight/list 的请求体: 页码, 类型 (newest/friend/follow/recommend/nearby), 附近视频用的经纬度
 */
public class VideoPram {
    /**
     * Defaults to 0 until set.
     */
    private int page;
    private String type;
    /**
     * Coordinates are strings, not numbers, so callers format them before setting; unset, they
     * stay null.
     */
    private String latitude;
    private String longitude;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
