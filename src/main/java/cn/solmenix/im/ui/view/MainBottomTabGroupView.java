/*
 * Subclass of TabGroupView that adds nothing; both constructors pass straight through, so code and
 * XML can use the view under this name.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.solmenix.im.ui.widget.TabGroupView;

/**
 * 闪卖页底部 tab 栏
 */
public class MainBottomTabGroupView extends TabGroupView {
    public MainBottomTabGroupView(Context context) {
        super(context);
    }

    public MainBottomTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
