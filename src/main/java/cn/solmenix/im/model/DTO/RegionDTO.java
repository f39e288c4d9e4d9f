/*
 * Serializable container of three DmkRegion lists for provinces, cities and districts, each stored
 * and returned by reference.
 */
package cn.solmenix.im.model.DTO;

import cn.solmenix.im.model.DmkRegion;

import java.io.Serializable;
import java.util.List;

public class RegionDTO implements Serializable {

    /**
     * The fields are package-private; serializing succeeds only if the lists and their DmkRegion
     * elements are themselves serializable.
     */
    List<DmkRegion> province;
    List<DmkRegion> city;
    List<DmkRegion> district;

    public List<DmkRegion> getProvince() {
        return province;
    }

    public void setProvince(List<DmkRegion> province) {
        this.province = province;
    }

    public List<DmkRegion> getCity() {
        return city;
    }

    public void setCity(List<DmkRegion> city) {
        this.city = city;
    }

    public List<DmkRegion> getDistrict() {
        return district;
    }

    public void setDistrict(List<DmkRegion> district) {
        this.district = district;
    }
}
