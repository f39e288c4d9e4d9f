/*
 * Carries a single public int status, which reads 0 if never assigned.
 */
package cn.solmenix.im.model;

public class ScreenCaptureResult {

    public int status;
}
