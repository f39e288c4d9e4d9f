/*
 * A FrameLayout with the two standard view constructors and no layout, drawing or state of its
 * own.
 */
package cn.solmenix.im.cleandview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 抽奖转盘的外层容器
 */
public class RotateLayoutView extends FrameLayout {
    public RotateLayoutView(Context context) {
        super(context);
    }

    public RotateLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
