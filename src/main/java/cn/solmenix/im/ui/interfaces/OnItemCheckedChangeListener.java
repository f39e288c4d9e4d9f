/*
 * Reports a position, a boolean flag, an operator string and an id.
 */
package cn.solmenix.im.ui.interfaces;

public interface OnItemCheckedChangeListener {
    void onItemCheckedChanged(int position, boolean vis, String operator, String id);
}
