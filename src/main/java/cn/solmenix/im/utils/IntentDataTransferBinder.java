/*
 * Wraps an object in a Binder so it can travel as a binder reference.
 */
package cn.solmenix.im.utils;

import android.os.Binder;

/**
 * 存储跳转携带的数据
 */
public class IntentDataTransferBinder<T> extends Binder {
    public T data;

    public IntentDataTransferBinder(T data) {
        this.data = data;
    }
}
