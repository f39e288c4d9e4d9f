/*
 * Keeps an EditText to a price format: digits only, at most one decimal point and at most two
 * digits after it. onTextChanged rewrites the field whenever the text breaks a rule and moves the
 * cursor to the end.
 */
package cn.solmenix.im.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PriceTextWatcher implements TextWatcher {
    private EditText editText;


    public PriceTextWatcher(EditText editText) {
        this.editText = editText;

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String price = charSequence.toString();              //字符串
        // Empty text is valid, so clearing the field is allowed.
        if (price.isEmpty()) return;
        // A leading point clears the whole field.
        if (price.startsWith(".")) {
            editText.setText("");
            return;
        }
        if (price.matches("^[0-9.]*$")) {
            //小数点后最多保留两位
            int i = price.indexOf('.');
            // A second point is stripped: "1.2.3" becomes "1." plus "23", giving "1.23".
            if (i != -1 && price.indexOf('.', i + 1) != -1) {
                editText.setText(price.substring(0, i + 1) + price.substring(i + 1).replace(".", ""));
                editText.setSelection(editText.getText().length());
                return;
            }
            // "1.234" has its point at index 1 and three digits after it, so it is cut to
            // substring(0, 4), giving "1.23".
            if (i != -1 && (price.length() - i - 1) > 2) {
                editText.setText(editText.getText().toString().substring(0, i + 3));
                editText.setSelection(editText.getText().length());
            }
        } else {
            //若不是数字，非法输入；
            //删除非数字
            editText.setText(editText.getText().toString().replaceAll("[^0-9.]", ""));
            editText.setSelection(editText.getText().length());
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
