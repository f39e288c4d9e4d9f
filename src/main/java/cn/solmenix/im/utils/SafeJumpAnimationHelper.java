/*
 * Runs an endless bobbing and pulsing animation on a view, and can apply it to every other visible
 * row of a RecyclerView. Each call starts its own ValueAnimator, which cancels itself on the first
 * frame after its view is detached from the window.
 */
package cn.solmenix.im.utils;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeJumpAnimationHelper {

    public void startJumpAnimation(final View targetView) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Each 2 s pass runs the fraction from 0 to 1, a full sine cycle, and REVERSE plays it
        // backwards, so the repeat has no jump.
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (targetView.isAttachedToWindow()) {
                    // 计算当前的正弦值
                    float value = (float) Math.sin(2 * Math.PI * (float) animation.getAnimatedValue());
                    targetView.setTranslationY(value * 25);
                    // 缩放动画
                    float scale = 1 + value * 0.05f;
                    targetView.setScaleX(scale);
                    targetView.setScaleY(scale);
                } else {
                    // 如果视图不再附加到窗口，取消动画
                    animation.cancel();
                }
            }
        });
        animator.start();
    }

    public void startSelectiveJumpAnimation(RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager or subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // If nothing is visible both positions are -1; the loop then runs once with i = -1, and -1
        // % 2 is -1 in Java, so nothing starts.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            // Positions without a holder are skipped.
            if (holder != null) {
                View view = holder.itemView;
                // 只对偶数项启动动画
                if (i % 2 == 0) {
                    startJumpAnimation(view);
                }
            }
        }
    }
}
