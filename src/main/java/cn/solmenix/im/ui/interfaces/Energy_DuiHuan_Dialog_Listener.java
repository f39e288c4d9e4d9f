/*
 * Single callback that receives an integer reward type.
 */
package cn.solmenix.im.ui.interfaces;

public interface Energy_DuiHuan_Dialog_Listener {
    void onItemClick(int reward_type);
}
