/*
 * Single callback that receives an integer type code.
 */
package cn.solmenix.im.ui.interfaces;

/**
 * 查找更多
 */
public interface OnShowMoreClickListener {
	void onSearchShowMoreClicked(int type);
}
