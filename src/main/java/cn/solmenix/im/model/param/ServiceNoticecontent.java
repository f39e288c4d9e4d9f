/*
 * Read-only name/value pair; both fields stay null unless filled by reflection.
 */
package cn.solmenix.im.model.param;

public class ServiceNoticecontent {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
