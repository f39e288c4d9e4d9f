/*
 * Two callbacks: one takes a string, the other an item position.
 */
package cn.solmenix.im.ui.interfaces;

public interface Address_oneListener {
    void onTextAddClick(String s);
    void onTextJianClick(int position);
}
