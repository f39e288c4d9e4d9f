/*
 * Two static hooks that take a Context; both method bodies are empty, so calling either changes
 * nothing.
 */
package cn.solmenix.im.ui.activity.textsize;

import android.content.Context;

public class ServiceManager {

    /**
     * 停止所有服务（可选）
     */
    public static void stopAllServices(Context context) {
    }

    /**
     * 重启必要的服务
     */
    public static void restartNecessaryServices(Context context) {
    }
}
