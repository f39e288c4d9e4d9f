/*
 * String checks: emptiness judged by toString, rejection of the literal text "null", and a
 * money-format test.
 */
package cn.solmenix.im.utils;

public class StringUtil {

    public static boolean isEmpty(Object str) {
        // Any object counts as empty when its toString is empty; whitespace alone is not empty.
        return str == null || "".equals(str.toString());
    }

    public static boolean isNotEmpty(Object str) {
        return !isEmpty(str);
    }

    /**
     * 非空且不是 "null"
     */
    public static boolean isNotEmptyZ(String str) {
        return isNotEmpty(str) && !"null".equals(str);
    }

    /**
     * 金额：整数或最多两位小数
     */
    public static boolean isMoney(String str) {
        // Allows no leading zeros and at most two decimals: "0.5" and "12.34" pass, while "012"
        // and "1.234" fail.
        return str != null && str.matches("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");
    }
}
