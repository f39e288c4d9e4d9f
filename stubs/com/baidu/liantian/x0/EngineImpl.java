// Stand-in for the Baidu device-security SDK: the app only reads its application Context, which the SDK's engine holds
// once the app runs; the stand-in takes it from the running application when the class is first used.
package com.baidu.liantian.x0;

import android.content.Context;

public class EngineImpl {
    public static Context mContext = application();

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
