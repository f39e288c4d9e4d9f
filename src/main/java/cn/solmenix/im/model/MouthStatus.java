/*
 * Single status number, initialised to 0 so getStatus returns zero rather than null.
 */
package cn.solmenix.im.model;

public class MouthStatus {
    private Integer status = 0;

    public Integer getStatus() {
        return status;
    }
}
