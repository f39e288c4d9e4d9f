/*
 * Plain AppCompatImageView subclass whose single constructor is the one used when inflating from
 * XML.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 显示图片的 ImageView
 */
public class AsyncImageView extends AppCompatImageView {
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
