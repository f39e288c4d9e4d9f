/*
 * Checks whether a card number starts with any prefix in a fixed list after spaces are removed.
 * Null counts as empty and so never matches.
 */
package cn.solmenix.im.utils;

public class BankCardUtils {
    /**
     * 招商银行卡号前缀（发卡行识别码）
     */
    private static final String[] CMB_BINS = {"410062", "468203", "512425", "524011", "621483", "621485",
            "621486", "622580", "622588", "622609", "690755"};

    /**
     * 是否招商银行卡（按卡号前缀，忽略空格）
     */
    public static boolean isCMBCard(String cardNo) {
        String no = cardNo == null ? "" : cardNo.replace(" ", "");
        for (String bin : CMB_BINS) {
            if (no.startsWith(bin)) {
                return true;
            }
        }
        return false;
    }
}
