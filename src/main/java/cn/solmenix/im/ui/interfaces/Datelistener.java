/*
 * Single callback that receives a string and the position it came from.
 */
package cn.solmenix.im.ui.interfaces;

public interface Datelistener {
    void onTextClick(String string, int position);
}
