/*
 * Adds an edge bounce to NestedScrollView. When the content is at its top and the finger moves
 * down, or at its bottom and the finger moves up, the child shifts by half the finger movement
 * instead of scrolling. On release or cancel the shift animates back to zero over 300 ms with
 * deceleration. setTranslationY is redirected to the child, so the content moves, not the scroll
 * view.
 */
package cn.solmenix.im.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.widget.NestedScrollView;

public class BounceNestedScrollView extends NestedScrollView {
    private float mLastY;
    private float mTranslationY;
    private static final float DRAG_RATIO = 0.5f; // 可以调整阻力系数
    private boolean isScrolling = false; // 标记是否正在滚动

    public BounceNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BounceNestedScrollView(Context context) {
        this(context, null);
    }

    public BounceNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // DOWN is recorded here as well, because a child that consumes it keeps it from
            // reaching onTouchEvent; raw screen Y is used for the deltas.
            mLastY = ev.getRawY();
            mTranslationY = 0;
            isScrolling = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getRawY();
                mTranslationY = 0;
                isScrolling = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float currentY = event.getRawY();
                float deltaY = currentY - mLastY;
                mLastY = currentY;

                // scrollY equals child height minus own height only at maximum scroll, for example
                // 2000 − 800 = 1200.
                int scrollY = getScrollY();
                View child = getChildAt(0);

                // Example: a 40 px downward move at scroll 0 adds 20 px of shift; returning true
                // skips super, so the view does not also scroll.
                if (scrollY == 0 && deltaY > 0) {
                    // 顶部下拉
                    mTranslationY += deltaY * DRAG_RATIO;
                    setTranslationY(mTranslationY);
                    return true;
                } else if (scrollY == child.getHeight() - getHeight() && deltaY < 0) {
                    // 底部上拉
                    mTranslationY += deltaY * DRAG_RATIO;
                    setTranslationY(mTranslationY);
                    return true;
                }
                isScrolling = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTranslationY != 0) {
                    // 创建回弹动画
                    ValueAnimator animator = ValueAnimator.ofFloat(mTranslationY, 0);
                    animator.setDuration(300);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            setTranslationY(value);
                        }
                    });
                    animator.start();
                    // The field is cleared at once while the animator runs on from its captured
                    // start value, so the next drag measures from zero.
                    mTranslationY = 0;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setTranslationY(float translationY) {
        // Requires a child at index 0.
        View child = getChildAt(0);
        child.setTranslationY(translationY);
    }
}
