/*
 * MediatorLiveData that forwards values from one source at a time, detaching the previous source
 * whenever a new one is set.
 */
package cn.solmenix.im.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * 只跟随最后设置的一个数据源
 */
public class SingleSourceLiveData<T> extends MediatorLiveData<T> {
    private LiveData<T> source;

    public void setSource(LiveData<T> source) {
        if (this.source != null) {
            removeSource(this.source);
        }
        this.source = source;
        // Must be called on the main thread, as addSource requires; each new source's values are
        // forwarded through setValue.
        addSource(source, this::setValue);
    }
}
