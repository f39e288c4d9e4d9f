// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.utils;

import android.content.res.Resources;

public class RongUtils {
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
