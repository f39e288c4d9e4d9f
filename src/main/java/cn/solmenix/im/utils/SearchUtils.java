/*
 * Builds search keys from text through the shared CharacterParser: either the full joined pinyin
 * or the first letter of each syllable.
 */
package cn.solmenix.im.utils;

/**
 * 搜索用的拼音串
 */
public class SearchUtils {

    /**
     * 全拼，如 "张三" -> "zhangsan"
     */
    public static String fullSearchableString(String text) {
        return CharacterParser.getInstance().getSpelling(text);
    }

    /**
     * 首字母，如 "张三" -> "zs"
     */
    public static String initialSearchableString(String text) {
        StringBuilder sb = new StringBuilder();
        for (String word : CharacterParser.getInstance().getWords(text)) {
            // getWords trims and splits on runs of whitespace, so no word is empty and charAt(0)
            // always has a character.
            sb.append(word.charAt(0));
        }
        return sb.toString();
    }
}
