/*
 * Drives looping view-property animations on one ImageView to make a music icon spin, flip,
 * breathe, bounce or shift colour. Each start method first calls stopRotation, which cancels the
 * previous AnimatorSet and resets every transform. It then builds a fresh set of infinitely
 * repeating animators from the current baseDuration, maxScale and minAlpha and keeps it in
 * currentAnimatorSet. pauseRotation, resumeRotation and stopRotation act only on that kept set,
 * and isRotating is true when a start method has run since the last stop. The tuning setters take
 * effect only at the next start call, and release stops everything and drops the view.
 */
package cn.solmenix.im.ui.activity.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 高级音乐图标旋转器
 * 支持多种旋转动画效果
 */
public class AdvancedMusicRotator {
    private static final String TAG = "AdvancedMusicRotator";

    private ImageView musicIcon;
    /**
     * Only the most recently started set is kept here, which is why every start method stops the
     * old one before replacing this reference.
     */
    private AnimatorSet currentAnimatorSet;
    /**
     * True from a start method until stopRotation; pausing does not clear it.
     */
    private boolean isRotating = false;

    // 动画参数
    private long baseDuration = 2000; // 基础旋转周期(毫秒)
    /**
     * Peak of the 1.0 → maxScale → 1.0 pulse in the flip effect; the breathing effect uses a fixed
     * 0.9 to 1.1 range instead.
     */
    private float maxScale = 1.3f; // 最大缩放
    /**
     * Low end of the breathing fade, which runs minAlpha → 1.0 → minAlpha once per baseDuration.
     */
    private float minAlpha = 0.7f; // 最小透明度

    public AdvancedMusicRotator(ImageView musicIcon) {
        this.musicIcon = musicIcon;
    }

    /**
     * 3D旋转效果 - 模拟3D空间中的旋转
     */
    public void start3DRotation() {
        // Stopping first cancels any running set and zeroes rotationX and rotationY, so both axes
        // start from 0° rather than where a previous effect left them.
        stopRotation();

        AnimatorSet animatorSet = new AnimatorSet();

        // X轴旋转 - 创建倾斜效果
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(musicIcon, "rotationX", 0, 360);
        rotationX.setDuration(baseDuration);
        rotationX.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationX.setRepeatCount(ObjectAnimator.INFINITE);

        // Y轴旋转 - 创建水平旋转效果
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(musicIcon, "rotationY", 0, 360);
        // Twice the X period: with the default 2000 ms, X turns once every 2 s and Y once every 4
        // s, so the icon tilts through a full turn twice per horizontal turn.
        rotationY.setDuration(baseDuration * 2);
        rotationY.setInterpolator(new LinearInterpolator());
        rotationY.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.playTogether(rotationX, rotationY);
        animatorSet.start();

        currentAnimatorSet = animatorSet;
        isRotating = true;

        Log.d(TAG, "3D rotation started");
    }

    /**
     * 翻转旋转效果 - 模拟硬币翻转
     */
    public void startFlipRotation() {
        stopRotation();

        AnimatorSet animatorSet = new AnimatorSet();

        // 第一次翻转 0° -> 180°
        ObjectAnimator flip1 = ObjectAnimator.ofFloat(musicIcon, "rotationY", 0, 180);
        flip1.setDuration(baseDuration / 2);

        // 第二次翻转 180° -> 360°
        ObjectAnimator flip2 = ObjectAnimator.ofFloat(musicIcon, "rotationY", 180, 360);
        flip2.setDuration(baseDuration / 2);

        AnimatorSet flipSet = new AnimatorSet();
        flipSet.playSequentially(flip1, flip2);

        // A set cannot repeat, so the same two halves (0° -> 180° -> 360°) are played as one
        // repeating turn over their combined duration, alongside the repeating scale below.
        ObjectAnimator flipLoop = ObjectAnimator.ofFloat(musicIcon, "rotationY", 0, 180, 360);
        // With the defaults this is 1000 + 1000 = 2000 ms, and the animator's default
        // accelerate-decelerate easing spans the whole 0° → 360° turn, not each half.
        flipLoop.setDuration(flip1.getDuration() + flip2.getDuration());
        flipLoop.setRepeatCount(ObjectAnimator.INFINITE);

        // 同时添加缩放效果
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(musicIcon, "scaleX", 1.0f, maxScale, 1.0f);
        // Same period and same default easing as the flip turn, so the icon reaches maxScale (1.3
        // by default) at the same moment it reaches 180°.
        scaleX.setDuration(baseDuration);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(musicIcon, "scaleY", 1.0f, maxScale, 1.0f);
        scaleY.setDuration(baseDuration);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.playTogether(flipLoop, scaleX, scaleY);
        animatorSet.start();

        currentAnimatorSet = animatorSet;
        isRotating = true;

        Log.d(TAG, "Flip rotation started");
    }

    /**
     * 呼吸旋转效果 - 旋转同时有透明度变化
     */
    public void startBreathingRotation() {
        stopRotation();

        AnimatorSet animatorSet = new AnimatorSet();

        // 旋转动画
        ObjectAnimator rotation = ObjectAnimator.ofFloat(musicIcon, "rotation", 0, 360);
        // Linear easing keeps the spin speed constant, so consecutive repeats join without slowing
        // at 0° and 360°.
        rotation.setDuration(baseDuration);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ObjectAnimator.INFINITE);

        // 透明度动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(musicIcon, "alpha", minAlpha, 1.0f, minAlpha);
        // Fade and pulse share the rotation period, so with the defaults each 2 s turn dims to
        // 0.7, brightens to 1.0 and dims again.
        alpha.setDuration(baseDuration);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setRepeatCount(ObjectAnimator.INFINITE);

        // 缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(musicIcon, "scaleX", 0.9f, 1.1f, 0.9f);
        scaleX.setDuration(baseDuration);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(musicIcon, "scaleY", 0.9f, 1.1f, 0.9f);
        scaleY.setDuration(baseDuration);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.playTogether(rotation, alpha, scaleX, scaleY);
        animatorSet.start();

        currentAnimatorSet = animatorSet;
        isRotating = true;

        Log.d(TAG, "Breathing rotation started");
    }

    /**
     * 弹跳旋转效果 - 模拟弹跳动画
     */
    public void startBounceRotation() {
        stopRotation();

        AnimatorSet animatorSet = new AnimatorSet();

        // 基础旋转
        ObjectAnimator rotation = ObjectAnimator.ofFloat(musicIcon, "rotation", 0, 360);
        rotation.setDuration(baseDuration);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ObjectAnimator.INFINITE);

        // 上下弹跳
        ObjectAnimator translationY = ObjectAnimator.ofFloat(musicIcon, "translationY", 0, -20f, 0);
        // Integer half of baseDuration (2000 → 1000 ms, 2001 → 1000 ms), so the icon hops twice
        // per full turn; the negative translationY lifts it 20 px up.
        translationY.setDuration(baseDuration / 2);
        // The bounce easing is applied to the whole 0 → -20 → 0 path, not to each leg separately.
        translationY.setInterpolator(new BounceInterpolator());
        translationY.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.playTogether(rotation, translationY);
        animatorSet.start();

        currentAnimatorSet = animatorSet;
        isRotating = true;

        Log.d(TAG, "Bounce rotation started");
    }

    /**
     * 多彩渐变旋转效果 - 颜色变化 + 旋转
     */
    public void startGradientRotation() {
        stopRotation();

        // 旋转动画
        ObjectAnimator rotation = ObjectAnimator.ofFloat(musicIcon, "rotation", 0, 360);
        rotation.setDuration(baseDuration);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ObjectAnimator.INFINITE);

        // 颜色渐变动画
        ValueAnimator colorAnimator = ValueAnimator.ofFloat(0, 1);
        // The colour cycle takes two spin periods; with the default repeat mode each cycle
        // restarts at red after reaching blue.
        colorAnimator.setDuration(baseDuration * 2);
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);

        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs once per frame; the fraction 0..1 of the current cycle picks a colour
                // between opaque red and opaque blue.
                float fraction = animation.getAnimatedFraction();
                // 在红色到蓝色之间渐变
                int color = interpolateColor(0xFFFF0000, 0xFF0000FF, fraction);
                // Re-applying the tint on every frame is what makes the colour move; stopRotation
                // clears it through resetIconState.
                musicIcon.setColorFilter(color);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, colorAnimator);
        animatorSet.start();

        currentAnimatorSet = animatorSet;
        isRotating = true;

        Log.d(TAG, "Gradient rotation started");
    }

    /**
     * 停止所有旋转动画
     */
    public void stopRotation() {
        // Only a running set is cancelled, but the view's transforms are reset below either way,
        // so calling this with nothing started still leaves the icon in its neutral state.
        if (currentAnimatorSet != null && currentAnimatorSet.isRunning()) {
            currentAnimatorSet.cancel();
        }

        // 重置所有变换
        resetIconState();

        isRotating = false;
        Log.d(TAG, "All rotations stopped");
    }

    /**
     * 暂停旋转动画 (保持当前状态)
     */
    public void pauseRotation() {
        // Leaves the transforms where they are and isRotating unchanged; nothing happens if the
        // kept set is not running.
        if (currentAnimatorSet != null && currentAnimatorSet.isRunning()) {
            currentAnimatorSet.pause();
        }
    }

    /**
     * 恢复旋转动画
     */
    public void resumeRotation() {
        // Acts only on a set that was paused, so calling it twice or without a pause does nothing.
        if (currentAnimatorSet != null && currentAnimatorSet.isPaused()) {
            currentAnimatorSet.resume();
        }
    }

    /**
     * 重置图标状态
     */
    private void resetIconState() {
        // Restores every property any effect animates, including the gradient tint; skipped once
        // release has dropped the view.
        if (musicIcon != null) {
            musicIcon.setRotation(0);
            musicIcon.setRotationX(0);
            musicIcon.setRotationY(0);
            musicIcon.setScaleX(1.0f);
            musicIcon.setScaleY(1.0f);
            musicIcon.setAlpha(1.0f);
            musicIcon.setTranslationY(0);
            musicIcon.setColorFilter(null);
        }
    }

    /**
     * 颜色插值计算
     */
    private int interpolateColor(int startColor, int endColor, float fraction) {
        int startA = Color.alpha(startColor);
        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);

        int endA = Color.alpha(endColor);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);

        // Linear blend per ARGB channel, truncated by the cast: at fraction 0.5 from 0xFFFF0000 to
        // 0xFF0000FF, red is 255 + (0 − 255) × 0.5 = 127.5 → 127, blue 0 + 255 × 0.5 → 127 and
        // alpha stays 255, giving 0xFF7F007F.
        int a = (int) (startA + (endA - startA) * fraction);
        int r = (int) (startR + (endR - startR) * fraction);
        int g = (int) (startG + (endG - startG) * fraction);
        int b = (int) (startB + (endB - startB) * fraction);

        return Color.argb(a, r, g, b);
    }

    /**
     * 设置旋转周期
     */
    public void setBaseDuration(long duration) {
        // Read only when a start method builds its animators, so a running effect keeps its old
        // speed until the next start; the default is 2000 ms per turn.
        this.baseDuration = duration;
    }

    /**
     * 设置最大缩放
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * 设置最小透明度
     */
    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    public boolean isRotating() {
        return isRotating;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops and resets the view while the reference is still set, then drops both references
        // so this object no longer holds the view.
        stopRotation();
        currentAnimatorSet = null;
        musicIcon = null;
    }
}
