/*
 * Async callback: the result arrives on success, or an int error code on failure.
 */
package cn.solmenix.im.common;

/**
 * 异步结果回调
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(int errorCode);
}
