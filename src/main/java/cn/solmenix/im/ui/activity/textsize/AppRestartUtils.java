/*
 * Restarts the app by launching its launcher intent in a cleared task, then killing the current
 * process.
 */
package cn.solmenix.im.ui.activity.textsize;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

/**
 * 重启应用 (字体大小设置生效)
 */
public class AppRestartUtils {

    /**
     * 强制重启: 清空页面栈重新打开启动页, 并结束当前进程
     */
    public static void restartAppForce(Activity activity) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // would throw at addFlags.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Nothing after this call runs in the old process.
        Process.killProcess(Process.myPid());
    }
}
