/*
 * Single callback that receives two strings, named position and datetime.
 */
package cn.solmenix.im.ui.interfaces;

public interface CalendartListener {
    void onItemClick(String position,String datetime);
}
