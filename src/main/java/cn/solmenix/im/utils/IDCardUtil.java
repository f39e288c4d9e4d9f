/*
 * Validates an 18-character resident ID in three steps, stopping at the first failure: format, the
 * birth date in characters 7 to 14, then the weighted check character. It returns a message string
 * rather than a boolean.
 */
package cn.solmenix.im.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18 位居民身份证号校验（出生日期与校验码）
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 有效时返回 "该身份证有效"，否则返回错误说明
     */
    public static String iDCardValidate(String idCard) throws ParseException {
        String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.ROOT);
        // Input is trimmed and uppercased first, so a trailing lowercase x passes; null becomes an
        // empty string and fails here.
        if (!id.matches("^\\d{17}[\\dX]$")) {
            return "身份证号码应为18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing turns an impossible date such as month 13 into a ParseException, which
        // reaches the caller instead of becoming a message.
        format.setLenient(false);
        Date birthday = format.parse(id.substring(6, 14));
        // The year is compared as text, which orders correctly because the substring is always
        // four digits; years before 1900 and future dates are rejected.
        if (birthday.after(new Date()) || id.substring(6, 10).compareTo("1900") < 0) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 indexes
        // CHECK_CODES: a remainder of 0 requires '1', and a remainder of 2 requires 'X'.
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return "身份证校验码无效";
        }
        return "该身份证有效";
    }
}
