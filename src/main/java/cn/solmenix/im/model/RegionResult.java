/*
 * Holds a region string and a nested Locale with zh and en strings; inside this class, Locale
 * means the nested class, not java.util.Locale.
 */
package cn.solmenix.im.model;

public class RegionResult {

    public String region;
    public Locale locale;

    public static class Locale {
        public String zh;
        public String en;
    }
}
