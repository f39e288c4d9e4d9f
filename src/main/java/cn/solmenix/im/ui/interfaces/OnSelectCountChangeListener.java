/*
 * Reports the current selected count together with the total count.
 */
package cn.solmenix.im.ui.interfaces;

public interface OnSelectCountChangeListener {
    void onSelectCountChange(int selectCount,int totalCount);
}
