/*
 * Lazily creates one shared instance with double-checked locking and keeps the application
 * context, so the first caller's context is the one used and later context arguments are ignored.
 */
package cn.solmenix.im.sp;

import android.content.Context;

public class SpUtilX {
    private static final String REGION_DTO_KEY = "RegionDTO";
    private static Context context;
    /**
     * volatile makes the fully built instance visible to threads that skip the lock.
     */
    private static volatile SpUtilX instance;

    private SpUtilX(Context context) {
        SpUtilX.context = context.getApplicationContext();
    }

    public static SpUtilX getInstance(Context context) {
        if (instance == null) {
            synchronized (SpUtilX.class) {
                if (instance == null) {
                    instance = new SpUtilX(context);
                }
            }
        }
        return instance;
    }
}
