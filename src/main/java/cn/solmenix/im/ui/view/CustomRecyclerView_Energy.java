/*
 * Narrows RecyclerView's touch interception under a LinearLayoutManager. When the list would
 * intercept, it declines a DOWN while the first item is visible and an UP while the last item is
 * visible, leaving those events to children. Other layout managers and other actions keep the
 * default result.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView_Energy extends RecyclerView {
    public CustomRecyclerView_Energy(Context context) {
        super(context);
    }

    public CustomRecyclerView_Energy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView_Energy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean handled = super.onInterceptTouchEvent(e);

        if (handled) {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                int firstVisibleItem = layoutManager1.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager1.findLastVisibleItemPosition();
                int totalItemCount = layoutManager1.getItemCount();

                // For an empty list both positions are NO_POSITION (−1) and the count is 0, so −1
                // equals 0 − 1 and an UP is not intercepted.
                if (firstVisibleItem == 0 && e.getAction() == MotionEvent.ACTION_DOWN) {
                    handled = false;
                } else if (lastVisibleItem == totalItemCount - 1 && e.getAction() == MotionEvent.ACTION_UP) {
                    handled = false;
                }
            }
        }

        return handled;
    }
}
