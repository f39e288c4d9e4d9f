/*
 * Animates a music ImageView with one endlessly repeating rotation animator and one scale
 * animator, both created in the constructor and reused for every style. startRotation reads the
 * chosen style and reconfigures the shared rotation animator's interpolator and duration before
 * starting it, running the scale pulse only for the pulse style. The isRotating flag gates the
 * other calls: start does nothing while rotating, and stop, pause and resume do nothing while not.
 * stopRotation resets the view to its unrotated, unscaled state, and after release() the instance
 * must not be started again because its animators and view are null.
 */
package cn.solmenix.im.ui.activity.video;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 音乐图标旋转控制器
 * 为视频播放时的音乐图标添加旋转动画
 */
public class MusicIconRotator {
    private static final String TAG = "MusicIconRotator";

    private ImageView musicIcon;
    private ObjectAnimator rotationAnimator;
    private ValueAnimator pulseAnimator;
    /**
     * Set by start and cleared only by stop, so it stays true while paused; that lets
     * resumeRotation proceed and keeps startRotation from restarting a paused animation.
     */
    private boolean isRotating = false;

    // 旋转动画配置
    private long rotationDuration = 2000; // 旋转一圈的时间(毫秒)
    private float pulseScale = 1.2f; // 脉冲缩放倍数
    private int rotationStyle = ROTATION_STYLE_NORMAL;

    // 旋转样式
    public static final int ROTATION_STYLE_NORMAL = 0;   // 正常旋转
    public static final int ROTATION_STYLE_BOUNCE = 1;   // 弹跳旋转
    public static final int ROTATION_STYLE_PULSE = 2;    // 脉冲旋转
    public static final int ROTATION_STYLE_WAVE = 3;     // 波浪旋转

    public MusicIconRotator(ImageView musicIcon) {
        this.musicIcon = musicIcon;
        initAnimators();
    }

    private void initAnimators() {
        // 初始化旋转动画
        rotationAnimator = ObjectAnimator.ofFloat(musicIcon, "rotation", 0f, 360f);
        // 0 to 360 degrees with a linear interpolator over 2000 ms gives a steady 180 degrees per
        // second, restarting from 0 on each turn.
        rotationAnimator.setDuration(rotationDuration);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

        // 初始化脉冲动画
        pulseAnimator = ValueAnimator.ofFloat(1.0f, pulseScale);
        pulseAnimator.setDuration(500);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes every other repeat run backwards, so the icon grows from 1.0 to 1.2 in 500
        // ms and shrinks back in the next 500 ms.
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                musicIcon.setScaleX(scale);
                musicIcon.setScaleY(scale);
            }
        });
    }

    /**
     * 开始音乐图标旋转
     */
    public void startRotation() {
        if (isRotating) return;

        isRotating = true;

        // A style value outside 0..3 matches no case, so the flag is set but nothing animates.
        switch (rotationStyle) {
            case ROTATION_STYLE_NORMAL:
                startNormalRotation();
                break;
            case ROTATION_STYLE_BOUNCE:
                startBounceRotation();
                break;
            case ROTATION_STYLE_PULSE:
                startPulseRotation();
                break;
            case ROTATION_STYLE_WAVE:
                startWaveRotation();
                break;
        }

        Log.d(TAG, "Music icon rotation started with style: " + rotationStyle);
    }

    /**
     * 停止音乐图标旋转
     */
    public void stopRotation() {
        if (!isRotating) return;

        isRotating = false;

        // 停止所有动画
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            // cancel() leaves the view at whatever angle and scale it had reached, which is why
            // the state is reset below.
            rotationAnimator.cancel();
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }

        // 恢复原始状态
        resetIconState();

        Log.d(TAG, "Music icon rotation stopped");
    }

    /**
     * 暂停音乐图标旋转
     */
    public void pauseRotation() {
        if (!isRotating) return;

        // Only running animators are paused, and resumeRotation likewise resumes only paused ones,
        // so the pulse stays off for styles that never started it.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.pause();
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.pause();
        }

        Log.d(TAG, "Music icon rotation paused");
    }

    /**
     * 恢复音乐图标旋转
     */
    public void resumeRotation() {
        if (!isRotating) return;

        if (rotationAnimator != null && rotationAnimator.isPaused()) {
            rotationAnimator.resume();
        }
        if (pulseAnimator != null && pulseAnimator.isPaused()) {
            pulseAnimator.resume();
        }

        Log.d(TAG, "Music icon rotation resumed");
    }

    private void startNormalRotation() {
        // Interpolator and duration are set again because an earlier bounce or wave start changed
        // them on the shared animator.
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(rotationDuration);
        rotationAnimator.start();

        // 停止脉冲效果
        if (pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
    }

    private void startBounceRotation() {
        // Each turn eases into 360 degrees with a bounce near its end, then restarts at 0.
        rotationAnimator.setInterpolator(new BounceInterpolator());
        rotationAnimator.setDuration(rotationDuration);
        rotationAnimator.start();

        if (pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
    }

    private void startPulseRotation() {
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(rotationDuration);
        rotationAnimator.start();

        // 启动脉冲效果
        pulseAnimator.start();
    }

    private void startWaveRotation() {
        // 波浪效果 - 正弦波动画
        rotationAnimator.setInterpolator(new TimeInterpolator() {
            // sin(2·pi·input) maps inputs 0, 0.25, 0.5, 0.75 and 1 to 0, 1, 0, -1 and 0, so each
            // cycle swings the icon to 360 degrees, back to 0, to -360 degrees and back; with the
            // default 2000 ms the doubled cycle takes 4000 ms.
            @Override
            public float getInterpolation(float input) {
                // 正弦波插值器
                return (float) Math.sin(input * Math.PI * 2) ;
            }
        });
        rotationAnimator.setDuration(rotationDuration * 2); // 波浪效果需要更长时间
        rotationAnimator.start();

        if (pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
    }

    private void resetIconState() {
        musicIcon.setRotation(0f);
        musicIcon.setScaleX(1f);
        musicIcon.setScaleY(1f);
        musicIcon.setAlpha(1f);
    }

    // 配置方法
    public void setRotationStyle(int style) {
        // The style is read only by startRotation, so a running animation is stopped and started
        // again to switch to it.
        this.rotationStyle = style;
        // 如果正在旋转，重新启动以应用新样式
        if (isRotating) {
            stopRotation();
            startRotation();
        }
    }

    public void setRotationSpeed(long durationMs) {
        // The animator takes the new value at once; each start sets it again from this field,
        // doubled for the wave style.
        this.rotationDuration = durationMs;
        if (rotationAnimator != null) {
            rotationAnimator.setDuration(durationMs);
        }
    }

    public void setPulseScale(float scale) {
        this.pulseScale = scale;
        if (pulseAnimator != null) {
            // setFloatValues changes the range the pulse runs over, from 1.0 up to the new scale.
            pulseAnimator.setFloatValues(1.0f, scale);
        }
    }

    public boolean isRotating() {
        return isRotating;
    }

    public void release() {
        // Stopping first resets the view while it is still referenced.
        stopRotation();
        rotationAnimator = null;
        pulseAnimator = null;
        musicIcon = null;
    }
}
