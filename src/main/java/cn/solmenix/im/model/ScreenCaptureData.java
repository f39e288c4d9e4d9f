/*
 * Pairs a uri string with a long timestamp; the only constructor sets both, and both fields stay
 * public and mutable.
 */
package cn.solmenix.im.model;

public class ScreenCaptureData {

    public String uri;
    public long timeStamp;

    public ScreenCaptureData(String uri, long timeStamp) {
        this.uri = uri;
        this.timeStamp = timeStamp;
    }
}
