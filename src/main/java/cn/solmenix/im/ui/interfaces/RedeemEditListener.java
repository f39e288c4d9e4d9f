/*
 * Callback receiving a position and the edited name.
 */
package cn.solmenix.im.ui.interfaces;

public interface RedeemEditListener {
    void onEdit(int position,String name);
}
