/*
 * Formats second-based timestamps, either as an absolute date-time or as a Chinese relative label,
 * in the device's time zone.
 */
package cn.solmenix.im.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 秒级时间戳转 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateToString(long seconds) {
        // Multiplying a long by 1000 keeps the arithmetic in long, so millisecond values do not
        // overflow int.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * 秒级时间戳转相对时间：刚刚、x分钟前、x小时前、x天前，超过 30 天为 "yyyy-MM-dd"
     */
    public static String converTime1(long seconds) {
        // A timestamp in the future gives a negative difference and falls into the first branch.
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 86400L) {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
