/*
 * Accepts an 11-digit number whose first digit is 1 and second digit is 3 to 9; null is rejected.
 */
package cn.solmenix.im.utils;

public class RegexUtils {

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
