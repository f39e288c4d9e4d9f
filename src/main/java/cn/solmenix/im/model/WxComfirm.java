/*
 * Holds one read-only result string, null until populated.
 */
package cn.solmenix.im.model;

public class WxComfirm {
    private String result;

    public String getResult() {
        return result;
    }
}
