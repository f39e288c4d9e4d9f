/*
 * Loading indicator for ImageWatcher: initialView creates a hidden, centered, indeterminate
 * ProgressBar, and the watcher's start and stop calls only switch the visibility of the view it
 * passes back.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import byc.imagewatcher.ImageWatcher;

/**
 * ImageWatcher 加载中：居中的圆形进度条
 */
public class CustomLoadingUIProvider implements ImageWatcher.LoadingUIProvider {
    @Override
    public View initialView(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden so nothing spins until the watcher calls start.
        progressBar.setVisibility(View.GONE);
        return progressBar;
    }

    @Override
    public void start(View loadView) {
        // Acts on whatever view the watcher passes, which is expected to be the one returned by
        // initialView.
        loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop(View loadView) {
        loadView.setVisibility(View.GONE);
    }
}
