/*
 * Read-only record of one trace entry: an action, an accept time and an accept station, all kept
 * as strings.
 */
package cn.solmenix.im.model;

public class Traces {
    private String action;
    private String acceptTime;
    private String acceptStation;

    public String getAction() {
        return action;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
