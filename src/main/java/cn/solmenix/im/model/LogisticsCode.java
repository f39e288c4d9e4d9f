/*
 * Read-only name and code pair; neither field is set here.
 */
package cn.solmenix.im.model;

public class LogisticsCode {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
