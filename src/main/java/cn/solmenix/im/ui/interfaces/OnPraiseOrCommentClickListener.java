/*
 * Callbacks with a position for praise, comment, or typed delete, plus a background tap.
 */
package cn.solmenix.im.ui.interfaces;

public interface OnPraiseOrCommentClickListener {
    void onPraiseClick(int position);
    void onCommentClick(int position);

    void onDeleteItem(String type, int position);

    void onClickFrendCircleTopBg();
}
