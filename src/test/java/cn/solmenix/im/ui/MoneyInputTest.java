/*
 * Types keys one at a time into a WeChatMoneyEditText, or into a plain EditText with a
 * PriceTextWatcher attached, and checks the text that remains after each keystroke is filtered,
 * plus the parsed money value.
 */
package cn.solmenix.im.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import cn.solmenix.im.ui.dialog.PriceTextWatcher;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;

/** Amount input rules of the red packet / transfer field and of the price field in the shop dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MoneyInputTest {

    private static WeChatMoneyEditText typed(String keys) {
        WeChatMoneyEditText et = new WeChatMoneyEditText(RuntimeEnvironment.getApplication());
        // Appending one character at a time runs the filtering on each keystroke, as typing does,
        // instead of once on the whole string.
        for (char c : keys.toCharArray()) et.append(String.valueOf(c));
        return et;
    }

    @Test
    public void moneyKeepsTwoDecimals() {
        // The last key is dropped: 12.34 followed by 5 would give three digits after the dot.
        assertEquals("12.34", typed("12.345").getText().toString());
    }

    @Test
    public void moneyKeepsOneDot() {
        assertEquals("1.2", typed("1.2.").getText().toString());
    }

    @Test
    public void moneyLeadingDotGetsZero() {
        // A dot typed into empty text gets a 0 put in front of it.
        assertEquals("0.", typed(".").getText().toString());
    }

    @Test
    public void moneyDropsLeadingZeros() {
        // Typing 0, 0, 1, 2 leaves no zero in front of the first non-zero digit.
        assertEquals("12", typed("0012").getText().toString());
    }

    @Test
    public void moneyValueOfUnparseableTextIsZero() {
        // typed("") types nothing, so the empty text parses to ZERO; 8.5 must keep a scale of one,
        // because BigDecimal.equals also compares scale.
        assertEquals(BigDecimal.ZERO, typed("").getMoneyValue());
        assertEquals(new BigDecimal("8.5"), typed("8.5").getMoneyValue());
    }

    private static String price(String keys) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        // The watcher is built with the EditText it watches, so each append below passes through
        // it.
        et.addTextChangedListener(new PriceTextWatcher(et));
        for (char c : keys.toCharArray()) et.append(String.valueOf(c));
        return et.getText().toString();
    }

    @Test
    public void priceCutsToTwoDecimals() {
        assertEquals("9.99", price("9.999"));
    }

    @Test
    public void priceRejectsLeadingDotAndLetters() {
        // Unlike the money field, the price watcher removes a leading dot instead of prefixing 0,
        // and it drops letters, so 1a5 leaves 15.
        assertEquals("", price("."));
        assertEquals("15", price("1a5"));
    }
}
