/*
 * Callbacks taking an index with a double, a position, or an EditText.
 */
package cn.solmenix.im.ui.interfaces;

import android.widget.EditText;

public interface FreightListener {
    void onImageAddClick(int i,double v);

    void onImageJianClick(int position);

    void onEditClick(EditText textView, int position);
}
