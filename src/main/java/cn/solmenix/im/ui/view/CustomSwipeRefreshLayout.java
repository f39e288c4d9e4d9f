/*
 * Frame layout that turns a downward drag from the top of its content into a refresh.
 * onInterceptTouchEvent claims the gesture once the finger moves down past the touch slop while no
 * child can scroll up. onTouchEvent then moves and rotates a 40dp progress image by half the
 * finger distance, and a release past one image size calls setRefreshing(true) and the listener.
 * The caller ends the refresh with setRefreshing(false), which hides the image and stops an
 * Animatable drawable.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 下拉刷新容器: 内容在顶部时下拉超过阈值松手, 显示进度图并回调 OnRefreshListener
 */
public class CustomSwipeRefreshLayout extends FrameLayout {
    private final ImageView progressView;
    private final int touchSlop;
    /**
     * 40dp in pixels; it serves as the image size, its top margin, the release threshold and half
     * the travel cap.
     */
    private final int size;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean dragging;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        size = (int) (40 * getResources().getDisplayMetrics().density);
        progressView = new ImageView(context);
        progressView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // A top margin of one size, so a translation of -size lifts the image to the layout's top
        // edge.
        lp.topMargin = size;
        addView(progressView, lp);
    }

    @Override
    public void onViewAdded(View child) {
        // Keeps the progress view drawn above children added later, such as content inflated from
        // XML.
        super.onViewAdded(child);
        // 进度图始终在最上层
        if (child != progressView) progressView.bringToFront();
    }

    public void setProgressView(Drawable drawable) {
        progressView.setImageDrawable(drawable);
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        progressView.setBackgroundColor(color);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Resets the translation so a refresh shows the image at its margin position.
        progressView.setTranslationY(0);
        progressView.setVisibility(refreshing ? VISIBLE : GONE);
        Drawable d = progressView.getDrawable();
        // Starts or stops the drawable only when it is Animatable, for example
        // CustomProgressDrawable.
        if (d instanceof Animatable) {
            if (refreshing) ((Animatable) d).start();
            else ((Animatable) d).stop();
        }
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child other than the progress view that can still scroll up means the content is
            // not at the top.
            if (child != progressView && child.canScrollVertically(-1)) return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or disabled, all touches go to the children.
        if (refreshing || !isEnabled()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && contentAtTop()) {
            // Only downward moves beyond the slop start a drag; upward moves never do.
            dragging = true;
        }
        // Returning true takes the rest of the gesture away from the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        // Half the finger travel, so 200px down gives a pull of 100.
        float pull = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                progressView.setVisibility(VISIBLE);
                // Travel is capped at two sizes. With size 120px, pull 60 puts the image at -60,
                // and pull 300 is capped to 240, giving 120.
                progressView.setTranslationY(Math.min(pull, size * 2) - size);
                progressView.setRotation(pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                progressView.setRotation(0);
                // Refreshes only on a real lift past one size: with size 120px, a 260px drag gives
                // pull 130 and refreshes. A cancel always resets.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull > size) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                } else {
                    setRefreshing(false);
                }
                return true;
        }
        return true;
    }
}
