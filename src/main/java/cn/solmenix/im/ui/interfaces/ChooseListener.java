/*
 * Single callback that receives the clicked item's position.
 */
package cn.solmenix.im.ui.interfaces;

public interface ChooseListener {
    void onItemClick(int position);
}
