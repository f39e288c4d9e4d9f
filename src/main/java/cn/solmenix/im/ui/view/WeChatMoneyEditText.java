/*
 * Edit field for a money amount with at most two decimal places. init sets a decimal number
 * keyboard, caps the text at 15 characters and adds a watcher whose onTextChanged runs checks in
 * order: drop invalid inserted characters, drop an extra dot, trim extra decimals, then normalise
 * a leading dot or leading zeros. Each fix edits the text, which fires the watcher again on the
 * new text, so one keystroke may take several passes. getMoneyValue turns the result into a
 * BigDecimal.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;

public class WeChatMoneyEditText extends AppCompatEditText {

    // 最大允许长度（整数+小数）
    private static final int MAX_LENGTH = 15;
    // 小数保留位数
    private static final int DECIMAL_PLACES = 2;
    // 小数点
    private static final String DECIMAL_SEPARATOR = ".";


    public WeChatMoneyEditText(Context context) {
        super(context);
        init();
    }

    public WeChatMoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeChatMoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The 15-character cap counts digits and the dot together, e.g. 12 integer digits plus .34.
     */
    private void init() {
        // 设置输入类型为数字
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // 设置长度过滤器（整数部分+小数点+2位小数 ）
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // 输入限制监听
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.isEmpty()) return;
                Editable editable = getText();


                // Only insertions are checked. Invalid characters are removed in a single replace,
                // which fires this watcher again on the cleaned text.
                if (count > 0) {
                    //仅移除非法字符
                    // 输入检查并删除所有不合规字符
                    StringBuilder filtered = new StringBuilder();
                    // Only the inserted range is scanned: pasting 1a2 at the start gives filtered
                    // 12, whose length 2 differs from count 3, so the range is replaced.
                    for (int i = start; i < start + count; i++) {
                        char charAt = input.charAt(i);
                        if (isValidInput(charAt)) {
                            filtered.append(charAt);
                        }
                    }
                    if (filtered.length() != count) {
                        editable.replace(start, start + count, filtered);
                        return;
                    }
                }

                //  检查小数点个数
                if (input.indexOf(DECIMAL_SEPARATOR) != input.lastIndexOf(DECIMAL_SEPARATOR)) {
                    // 移除最后一个小数点
                    int lastIndexOf = input.lastIndexOf(DECIMAL_SEPARATOR);
                    // This removes the last dot, not always the one just typed: typing a dot
                    // before 1.5 gives .1.5, which becomes .15 and then 0.15 on the next pass.
                    if (lastIndexOf >= 0 && lastIndexOf < editable.length()) {
                        editable.delete(lastIndexOf, lastIndexOf + 1);
                    }
                    // The delete has already re-run this watcher on the new text, so the later
                    // checks are skipped for this pass.
                    return;
                }

                // 保留小数点后2位
                if (input.contains(DECIMAL_SEPARATOR)) {
                    int decimalIndex = input.indexOf(DECIMAL_SEPARATOR);
                    if (decimalIndex >= 0 && decimalIndex < input.length()) {
                        // 计算保留小数后的最大位数
                        int keepLength = decimalIndex + DECIMAL_PLACES + 1;
                        // True when more than two digits follow the dot: for 12.345 the dot is at
                        // 2 and the length is 6, so the character at 5 is deleted, leaving 12.34;
                        // typing 9 right after the dot of 1.23 gives 1.923 and then 1.92.
                        if (input.length() - decimalIndex > (DECIMAL_PLACES + 1)) {
                            // 移除多余小数位
                            if (keepLength < editable.length()) {
                                editable.delete(keepLength, keepLength + 1);
                            }
                        }
                    }
                }
                handleFormat(input);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //仅允许数字和小数点
    private boolean isValidInput(char charAt) {
        // Character.isDigit also accepts non-ASCII decimal digits, not only 0 to 9.
        return Character.isDigit(charAt) || charAt == DECIMAL_SEPARATOR.charAt(0);
    }

    private void handleFormat(String input) {
        // 处理格式化输出
        if (input.startsWith(DECIMAL_SEPARATOR)) {
            // For .5 this gives 0.5 with the cursor right after the dot; setText fires the watcher
            // again on the new text.
            setText("0" + input); // 自动补0
            setSelection(2); //定位到小数点后
            return;
        }
        if (!("0".equals(input) && input.length() == 1)) {  //单独的0不处理
            //删除整数前多余的0
            if (input.matches("^0+(\\d+)$")) {
                // Strips leading zeros but keeps one digit: 007 becomes 7 and 00 becomes 0, while
                // text with a dot, such as 0.5, does not match.
                String replaceAll = input.replaceAll("^0+(\\d+)", "$1");
                if (!replaceAll.isEmpty() && replaceAll.length() <= getText().length()) {
                    setText(replaceAll);
                    setSelection(replaceAll.length());
                }

            }
        }
    }

    /**
     * 获取数字值
     *
     * @return BigDecimal
     */
    public BigDecimal getMoneyValue() {
        String text = getText().toString().trim();
        if (text.isEmpty()) return BigDecimal.ZERO;
        try {
            // A trailing dot, as in 12., parses as 12, and 1.50 keeps scale 2, so compare results
            // with compareTo rather than equals; unparseable text yields ZERO, the same as empty
            // text.
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

}
