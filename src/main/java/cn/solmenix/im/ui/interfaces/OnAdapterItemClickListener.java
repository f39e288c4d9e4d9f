/*
 * Generic item-click callback; long clicks do nothing unless an implementer overrides them.
 */
package cn.solmenix.im.ui.interfaces;

/**
 * Adapter item 点击事件
 */
public interface OnAdapterItemClickListener<T>{
    void onItemClick(int position, T model);
    default void onItemLongClick(int position, T model){}
}
