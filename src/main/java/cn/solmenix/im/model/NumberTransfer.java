/*
 * Formats numeric strings for display with BigDecimal. numChange scales a value down by 10000 to
 * at most four decimals, and numChange2 only drops trailing zeros. Both return the input unchanged
 * when it does not parse. A lazily created shared instance is also available, though both
 * formatters are static and need no instance.
 */
package cn.solmenix.im.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberTransfer {
    private static NumberTransfer instance;  // 单例类

    // 静态方法
    public static NumberTransfer getInstance() {
        // The whole null check runs under the class lock, so only one thread can create the
        // instance.
        synchronized (NumberTransfer.class) {
            if (instance == null) {
                synchronized (NumberTransfer.class) {
                    if (instance == null) {
                        instance = new NumberTransfer();
                    }
                }
            }
            return instance;
        }
    }


    //1000转成0.1
    public static String numChange(String energyNum) {
        try {
            // Divides by 10000 with HALF_UP at four places, then trims zeros: "1000" gives 0.1000
            // and then "0.1", "12345" gives "1.2345", and "0.5" gives 0.00005, which rounds to
            // "0.0001".
            String result = new BigDecimal(energyNum).divide(new BigDecimal(10000), 4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();

            // 检查结果是否以.0结尾，并去掉它
            if (result.endsWith(".0")) {
                result = result.substring(0, result.length() - 2);
            }

            return result;
        } catch (NumberFormatException e) {
            System.err.println("Invalid number format: " + energyNum);
            // 无法解析时原样返回
            return energyNum;
        }

    }

    // 去掉末尾多余的零
    public static String numChange2(String energyNum) {
        try {
            // Only trims zeros, with no scaling: "2.500" becomes "2.5". "100" strips to 1E+2, but
            // toPlainString prints it back as "100".
            String result = new BigDecimal(energyNum).stripTrailingZeros().toPlainString();

            // 检查结果是否以.0结尾，并去掉它
            if (result.endsWith(".0")) {
                result = result.substring(0, result.length() - 2);
            }

            return result;
        } catch (NumberFormatException e) {
            System.err.println("Invalid number format: " + energyNum);
            // 无法解析时原样返回
            return energyNum;
        }

    }
}
