/*
 * True only for a non-empty run of ASCII digits; null and empty strings are false.
 */
package cn.solmenix.im.utils;

public class StringNumberChecker {

    /**
     * 是否全为数字
     */
    public static boolean isNumericWithRegex(String str) {
        return str != null && str.matches("\\d+");
    }
}
