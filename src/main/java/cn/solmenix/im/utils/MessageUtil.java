package cn.solmenix.im.utils;

import java.math.BigDecimal;

public class MessageUtil {

    /**
     * 金额保留两位小数（四舍五入），如 "5" -> "5.00"
     */
    public static String formatMoney(String money) {
        return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
