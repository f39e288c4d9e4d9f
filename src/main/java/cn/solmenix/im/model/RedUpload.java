/*
 * Wrapper whose nested ResultBean has no fields or methods at all.
 */
package cn.solmenix.im.model;

public class RedUpload {

    public static class ResultBean {
    }
}
