/*
 * Replaces the RecyclerView item removal animation: over 600 ms the removed item slides down and
 * fades. When the animation ends it reports the removal as finished and restores the view's offset
 * and opacity.
 */
package cn.solmenix.im.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class PhysicsSlideDownAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        
        // 创建自定义的物理动画器，分别控制位移和透明度
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600); // 动画时长

        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            
            float physics1 = (1f - (float)Math.exp(-fraction * 3));
            // The drop is the smaller of a quadratic fall, 2450·f² px, and an easing curve capped
            // near the item's height. For a 200 px item at f = 0.1 the values are 24.5 against
            // 51.8, so the quadratic wins; at f = 0.5 they are 612.5 against 155.4; at the end the
            // drop is about 190 px.
            view.setTranslationY(Math.min(4.9f * fraction * fraction * 500f, view.getHeight() * physics1));
            // Opacity falls linearly from 1 to 0.2 and never reaches zero.
            view.setAlpha(1f - fraction * 0.8f);
        });
        
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // dispatchRemoveFinished lets RecyclerView release the holder. The reset is needed
                // because the same view can be reused for another item.
                dispatchRemoveFinished(holder);
                view.setTranslationY(0);   // 重置位置
                view.setAlpha(1f);         // 重置透明度
            }
        });
        
        animator.start();
        // The animation has already started here rather than being queued for
        // runPendingAnimations.
        return true;
    }
}
