// Stand-in for the SmartRefreshLayout library: a vertical container; pulling down at the top of its content (or autoRefresh())
// calls onRefresh, pulling up at the bottom (or autoLoadMore()) calls onLoadMore; finish… hides the header / footer again.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Here onRefresh runs synchronously inside autoRefresh and the header is simply shown; the library
 * animates the header open first and calls onRefresh once refreshing begins.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private View header, footer;
    private boolean enableRefresh = true, refreshing, loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener l) {
        listener = l;
    }

    public SmartRefreshLayout setRefreshHeader(View v) {
        if (header != null) removeView(header);
        header = v;
        v.setVisibility(GONE);
        addView(v, 0);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(View v) {
        if (footer != null) removeView(footer);
        footer = v;
        v.setVisibility(GONE);
        addView(v);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (refreshing || loading) return false;
        loading = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        if (listener != null) listener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c != footer) return c;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pull(e.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int dir = pull(e.getY() - downY);
            if (dir > 0) autoRefresh();
            else if (dir < 0) autoLoadMore();
        }
        return true;
    }

    /** 1 = pulled down at the top, -1 = pulled up at the bottom, 0 = neither. */
    private int pull(float dy) {
        View c = content();
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (dy > slop && (c == null || !c.canScrollVertically(-1))) return 1;
        if (dy < -slop && (c == null || !c.canScrollVertically(1))) return -1;
        return 0;
    }
}
