/*
 * Base for presenters: keeps the Context given by a subclass, plus one main-looper Handler shared
 * by every instance.
 */
package cn.solmenix.im.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

class LiveBasePresenter {
    protected Context mContext;
    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public LiveBasePresenter(Context context) {
        mContext = context;
    }
}
