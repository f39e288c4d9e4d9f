/*
 * Single callback with no arguments.
 */
package cn.solmenix.im.ui.interfaces;

public interface RedeemAdapterListener {
    void del();
}
