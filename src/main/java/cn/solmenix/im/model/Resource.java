/*
 * Immutable UI request state built through three factory methods; success and loading fix code at
 * 0, and only error passes its code on to ErrorCode.
 */
package cn.solmenix.im.model;

import cn.solmenix.im.common.ErrorCode;

/**
 * 界面使用的请求状态：status 为 LOADING / SUCCESS / ERROR，data 为数据，
 * 出错时 code 为错误码，message 为该错误码的说明。
 */
public class Resource<T> {
    public final Status status;
    public final T data;
    public final int code;
    public final String message;

    public Resource(Status status, T data, int code) {
        this.status = status;
        this.data = data;
        this.code = code;
        // The message is resolved through ErrorCode.fromCode only for ERROR; every other status
        // leaves message null, so a SUCCESS or LOADING never carries one.
        this.message = status == Status.ERROR ? ErrorCode.fromCode(code).getMessage() : null;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0);
    }

    public static <T> Resource<T> error(int code, T data) {
        return new Resource<>(Status.ERROR, data, code);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, 0);
    }
}
