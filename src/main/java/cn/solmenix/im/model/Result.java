/*
 * Read-only generic holder; code defaults to 0 and result to null until populated.
 */
package cn.solmenix.im.model;

/**
 * 接口返回体：{"code": 200, "result": ...}
 */
public class Result<T> {
    private int code;
    private T result;

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }
}
