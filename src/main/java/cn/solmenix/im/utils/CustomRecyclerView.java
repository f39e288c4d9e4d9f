/*
 * A plain RecyclerView subclass with only the XML-inflation constructor, so it is created from
 * layouts.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 朋友圈头部图片列表用的 RecyclerView
 */
public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
