/*
 * RecyclerView meant to sit inside a scrolling parent: it gives up nested scrolling and measures
 * the full height of its content.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 不自己滚动、按全部内容测量高度的 RecyclerView（放在可滚动的父布局里）
 */
public class NonScrollRecyclerView extends RecyclerView {

    public NonScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST spec with a very large limit lets the layout manager measure every item;
        // shifting by 2 keeps the size within the 30 bits a MeasureSpec holds for it. The width
        // spec passes through unchanged.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
