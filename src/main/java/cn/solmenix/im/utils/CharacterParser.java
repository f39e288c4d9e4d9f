/*
 * Lazy singleton that turns Chinese text into lowercase ASCII pinyin through one shared ICU
 * transliterator; getSpelling joins the syllables and getWords splits them.
 */
package cn.solmenix.im.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转换）
 */
public class CharacterParser {
    private static CharacterParser instance;
    /**
     * The compound rule runs Han to Latin, strips accents to ASCII, then lowercases; getWords
     * relies on the spaces between syllables in its output.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 拼音，各字之间无空格，如 "张三" -> "zhangsan"
     */
    public String getSpelling(String text) {
        // A null input yields an empty string rather than an exception.
        return text == null ? "" : transliterator.transliterate(text).replace(" ", "");
    }

    /**
     * 逐字拼音（以空格分开）
     */
    String[] getWords(String text) {
        // Trimming first, and returning an empty array for blank text, keeps split from producing
        // an empty element, whose charAt(0) in SearchUtils would throw.
        String s = text == null ? "" : transliterator.transliterate(text).trim();
        return s.isEmpty() ? new String[0] : s.split("\\s+");
    }
}
