/*
 * Callback with an integer id and an untyped tag object.
 */
package cn.solmenix.im.ui.interfaces;

public interface RlQuickSellActicity_FreightListener {
    void onRlQuickSellActicity_FreightListener(int id, Object tag);
}
