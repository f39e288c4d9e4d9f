/*
 * Parses a date-time string with a caller-supplied SimpleDateFormat pattern and returns its epoch
 * milliseconds, or 0 when the text does not parse.
 */
package cn.solmenix.im.ui.view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class StringUtils {

    /**
     * 转换时間戳
     *
     * @param time 需要转换的时间 例如 2020-05-20 20:20:20
     * @param format 需要转换的格式 例如 yyyy-MM-dd HH:mm:ss
     * @return 毫秒
     */
    public static long conversionTime(String time, String format) {
        // Parsing uses the device's default locale and time zone, so the same string gives
        // different millis in different zones.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        long l = 0;
        try {
            Date date = formatter.parse(time);
            return date != null ? date.getTime() : l;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
