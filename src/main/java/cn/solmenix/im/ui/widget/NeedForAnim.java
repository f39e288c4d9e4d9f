/*
 * Builds the shake screen's animations: two halves that slide apart and back, and a fade in or out
 * for the result area, with listeners that send ShakeActivity's message codes to a handler. Each
 * getter creates a fresh animation, so listeners never pile up on a shared object. Only the up
 * half and the two result fades report to the handler.
 */
package cn.solmenix.im.ui.widget;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import cn.solmenix.im.ui.activity.ShakeActivity;

/**
 * 摇一摇用到的动画: 上下两半分开再合上, 结果区淡入/淡出; 开始与结束时给 handler 发消息
 */
public class NeedForAnim {
    private static final NeedForAnim INSTANCE = new NeedForAnim();

    public static NeedForAnim getInstance() {
        return INSTANCE;
    }

    private static Animation splitAnim(float toY) {
        // Both moves run in one set. Open shifts the view by toY of its own height over 600 ms;
        // close starts at 800 ms and shifts it back by the same amount. The view ends where it
        // started after 1400 ms, with a 200 ms pause in between.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation open = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, toY);
        open.setDuration(600);
        TranslateAnimation close = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -toY);
        close.setDuration(600);
        close.setStartOffset(800);
        set.addAnimation(open);
        set.addAnimation(close);
        return set;
    }

    private static Animation notify(Animation anim, final Handler handler, final int startWhat, final int endWhat) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // A zero start code means no start message is sent; the end message goes out
                // whenever a handler is given.
                if (handler != null && startWhat != 0) handler.sendEmptyMessage(startWhat);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (handler != null) handler.sendEmptyMessage(endWhat);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return anim;
    }

    public Animation getUpAnim(Handler handler) {
        return notify(splitAnim(-0.5f), handler, ShakeActivity.HAND_ANIM_START, ShakeActivity.HAND_ANIM_END);
    }

    public Animation getDownAnim() {
        return splitAnim(0.5f);
    }

    public Animation getResultVisibleAnim(Handler handler) {
        Animation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        return notify(anim, handler, 0, ShakeActivity.RESULT_ANIM_VISIBLE_END);
    }

    public Animation getResultGoneAnim(Handler handler) {
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(500);
        return notify(anim, handler, 0, ShakeActivity.RESULT_ANIM_GONE_END);
    }
}
