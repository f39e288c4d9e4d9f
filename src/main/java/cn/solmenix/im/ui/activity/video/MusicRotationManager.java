/*
 * Drives the spinning animation of one music icon by handing each style to one of two rotators
 * built on the same ImageView: STYLE_NORMAL and STYLE_PULSE go to the basic rotator, and STYLE_3D
 * through STYLE_GRADIENT go to the advanced one. startRotation stops both rotators before starting
 * the chosen one, so only the newly chosen style is started. Pause, resume, stop and speed are
 * forwarded to both rotators, while pulse scale reaches only the basic one. The isPlaying flag
 * gates pause and resume, and release() stops and then frees both rotators.
 */
package cn.solmenix.im.ui.activity.video;

import android.util.Log;
import android.widget.ImageView;

public class MusicRotationManager {
    private static final String TAG = "MusicRotationManager";

    private ImageView musicIcon;
    private MusicIconRotator basicRotator;
    private AdvancedMusicRotator advancedRotator;

    /**
     * Last style passed to startRotation; stopRotation leaves it unchanged, so getCurrentStyle
     * still reports it afterwards.
     */
    private int currentStyle = 0;

    /**
     * Set true only by startRotation and false only by stopRotation; pause and resume leave it
     * alone, so a paused manager still reports isRotating() as true.
     */
    private boolean isPlaying = false;

    // 旋转样式常量
    public static final int STYLE_NORMAL = 0;     // 普通匀速旋转
    public static final int STYLE_PULSE = 1;      // 脉冲效果
    public static final int STYLE_3D = 2;         // 3D旋转
    public static final int STYLE_FLIP = 3;       // 翻转效果
    public static final int STYLE_BREATHING = 4;  // 呼吸效果
    public static final int STYLE_BOUNCE = 5;     // 弹跳效果
    public static final int STYLE_GRADIENT = 6;   // 渐变旋转

    /**
     * 构造函数
     * @param musicIcon 音乐图标视图
     */
    public MusicRotationManager(ImageView musicIcon) {
        this.musicIcon = musicIcon;

        // 创建两个旋转器
        basicRotator = new MusicIconRotator(musicIcon);
        advancedRotator = new AdvancedMusicRotator(musicIcon);
    }

    /**
     * 开始旋转
     * @param style 旋转样式
     */
    public void startRotation(int style) {
        // A repeat call with the same style while playing returns early, so the running animation
        // is not stopped and restarted; a different style, or any call after stop, goes through.
        if (isPlaying && currentStyle == style) {
            return; // 已经在使用相同样式播放
        }

        // 停止当前旋转
        stopRotation();

        // Style and flag are recorded even for a value outside 0 to 6; then no case matches,
        // nothing is started, and the log names the style UNKNOWN.
        currentStyle = style;
        isPlaying = true;

        // 根据样式选择旋转器
        switch (style) {
            case STYLE_NORMAL:
                basicRotator.setRotationStyle(0);
                basicRotator.startRotation();
                break;

            // This class's STYLE_PULSE (1) is passed to the basic rotator as its style 2, so the
            // two numberings differ and a value must not be passed through unchanged.
            case STYLE_PULSE:
                // 基础旋转器的脉冲样式
                basicRotator.setRotationStyle(2);
                basicRotator.startRotation();
                break;

            case STYLE_3D:
                advancedRotator.start3DRotation();
                break;

            case STYLE_FLIP:
                advancedRotator.startFlipRotation();
                break;

            case STYLE_BREATHING:
                advancedRotator.startBreathingRotation();
                break;

            case STYLE_BOUNCE:
                advancedRotator.startBounceRotation();
                break;

            case STYLE_GRADIENT:
                advancedRotator.startGradientRotation();
                break;
        }

        Log.d(TAG, "Music rotation started with style: " + getStyleName(style));
    }

    /**
     * 停止旋转
     */
    public void stopRotation() {
        isPlaying = false;

        // Both rotators are stopped without checking which one is active, so callers never need to
        // track which rotator a style used.
        basicRotator.stopRotation();
        advancedRotator.stopRotation();

        Log.d(TAG, "Music rotation stopped");
    }

    /**
     * 暂停旋转
     */
    public void pauseRotation() {
        // Does nothing before a start or after a stop; it does not clear isPlaying, so a later
        // resumeRotation passes its own check.
        if (!isPlaying) return;

        basicRotator.pauseRotation();
        advancedRotator.pauseRotation();

        Log.d(TAG, "Music rotation paused");
    }

    /**
     * 恢复旋转
     */
    public void resumeRotation() {
        if (!isPlaying) return;

        basicRotator.resumeRotation();
        advancedRotator.resumeRotation();

        Log.d(TAG, "Music rotation resumed");
    }

    /**
     * 设置旋转速度
     * @param durationPerRound 旋转一圈的时间
     */
    public void setRotationSpeed(long durationPerRound) {
        // The same per-round duration goes to both rotators, so the setting carries over when the
        // style switches between basic and advanced.
        basicRotator.setRotationSpeed(durationPerRound);
        advancedRotator.setBaseDuration(durationPerRound);
    }

    /**
     * 设置脉冲缩放大小
     * @param scale 缩放大小
     */
    public void setPulseScale(float scale) {
        // Only the basic rotator receives this; the advanced styles 2 to 6 never see the value.
        basicRotator.setPulseScale(scale);
    }

    /**
     * 是否正在旋转
     */
    public boolean isRotating() {
        return isPlaying;
    }

    /**
     * 获取当前样式
     */
    public int getCurrentStyle() {
        return currentStyle;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops both rotators first, so neither is left animating when its resources are freed.
        stopRotation();
        basicRotator.release();
        advancedRotator.release();
    }

    /**
     * 获取样式名称
     */
    private String getStyleName(int style) {
        // Used only for log messages; any unknown value yields "UNKNOWN".
        switch (style) {
            case STYLE_NORMAL: return "NORMAL";
            case STYLE_PULSE: return "PULSE";
            case STYLE_3D: return "3D";
            case STYLE_FLIP: return "FLIP";
            case STYLE_BREATHING: return "BREATHING";
            case STYLE_BOUNCE: return "BOUNCE";
            case STYLE_GRADIENT: return "GRADIENT";
            default: return "UNKNOWN";
        }
    }
}
