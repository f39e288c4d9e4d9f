// Stand-in for the Qiniu SDK's StringUtils: the one helper the app calls.
package com.qiniu.android.utils;

public final class StringUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
