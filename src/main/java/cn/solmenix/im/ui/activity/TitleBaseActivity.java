/*
 * Base activity that installs a fixed title-bar layout and sends every setContentView overload
 * into a frame below the bar. Subclasses call setContentView as usual and reach the bar through
 * getTitleBar. Both views are looked up in onCreate, so subclasses must call super.onCreate before
 * either method.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.view.SealTitleBar;

/**
 * 带标题栏的父 Activity, 子类的布局放在标题栏下方
 */
public class TitleBaseActivity extends BaseActivity {
    private SealTitleBar titleBar;
    private FrameLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because this class's own overrides would inflate
        // into contentContainer, which is still null at this point.
        super.setContentView(R.layout.activity_title_base);
        titleBar = findViewById(R.id.title_base_bar);
        contentContainer = findViewById(R.id.title_base_content);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second setContentView replace the content rather than stack
        // views.
        contentContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
    }

    public SealTitleBar getTitleBar() {
        return titleBar;
    }
}
