/*
 * Single callback that receives a title string together with its list position.
 */
package cn.solmenix.im.ui.interfaces;

public interface AddressPatternActivityListener {
    void del(String title, int position);
}
