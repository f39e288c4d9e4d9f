/*
 * Holds one mutable adName string; DmkUserAddr uses this type for its province, city and district.
 */
package cn.solmenix.im.model;

public class DmkAreaList {
    private String adName;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
