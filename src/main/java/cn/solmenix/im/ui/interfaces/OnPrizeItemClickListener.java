/*
 * Single callback that receives one integer from the clicked item.
 */
package cn.solmenix.im.ui.interfaces;

public interface OnPrizeItemClickListener {
    void clickItem(int potion_num_main);

}
