/*
 * Draws a fixed-size circular gauge and drives it with a looping timed animation. changeNum sets a
 * counter, then a linear ValueAnimator moves animatedValue from the given step up to 60 at one
 * unit per second. Each frame redraws the red arc, reports the percent to the listener, and adds
 * one to the counter whenever a new fifth of the range (12 units) is entered. On reaching 60, the
 * animator is rewound to 0 and restarted for a 60-second cycle. The counting and the restart are
 * each rate-limited to once per 3 seconds by two independent timestamps.
 */
package cn.solmenix.im.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class MystepViewcicle extends View {
    private static final float CIRCLE_RADIUS_DP = 30; // 圆圈半径，单位dp
    private static final float RED_STROKE_WIDTH_DP = 3; // 红色线条宽度，单位dp
    private static final float BLUE_STROKE_WIDTH_DP = 4; // 蓝色线条宽度，单位dp
    private static final float TEXT_SIZE_SP = 13; // 字体大小，单位sp
    /**
     * Units of animation per full cycle; at one unit per second a cycle lasts 60 s, and each of
     * the five 12-unit bands adds one to the counter.
     */
    private static final int TOTAL_PROGRESS = 60; // 总进度值

    private boolean isUpperHalf = true;
    /**
     * Counter shown in the centre; it is a float but is drawn truncated to an int.
     */
    private float nums = 0;
    /**
     * Highest band (0 to 5) already counted in the current cycle; a frame counts only when its
     * band is above this.
     */
    private int lastTriggeredStep = 0;
    /**
     * Timestamp of the last restart allowed by isFastClick; it starts at 0, so the first check
     * passes.
     */
    private long lastClickTime;
    /**
     * Timestamp for isFastClick2, which gates the counter increments; separate timestamps keep the
     * count and the restart from throttling each other.
     */
    private long lastClickTime2;

    public MystepViewcicle(Context context) {
        super(context);
    }

    public MystepViewcicle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ProgressListener {
        void onProgressChanged(float percent);
    }

    /**
     * Receives the progress in percent on every animation frame; while null, no callback is made.
     */
    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Multiplies by the display density, e.g. 30 dp at density 2.0 gives 60 px.
     */
    public static float dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dpValue * scale);
    }

    public static float sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (spValue * scale);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float circleRadius = dp2px(getContext(), CIRCLE_RADIUS_DP);
        // 绘制外圈浅黄色圆
        Paint p_out = new Paint();
        p_out.setAntiAlias(true);
        p_out.setColor(Color.parseColor("#FCFCBE"));
        p_out.setStrokeCap(Paint.Cap.ROUND);
        p_out.setStyle(Paint.Style.FILL);
        p_out.setStrokeWidth(dp2px(getContext(), RED_STROKE_WIDTH_DP));
        float xd = getWidth() / 2;
        float yd = getHeight() / 2;
        canvas.drawCircle(xd, yd, circleRadius, p_out);
        // 绘制红色圈
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(getContext(), BLUE_STROKE_WIDTH_DP));

        // 135° points to the lower left and a 270° sweep ends at the lower right (45°), leaving a
        // 90° gap at the bottom; e.g. animatedValue 30 gives a 135° sweep.
        float startAngle = 135f;
        float angleRange = 270f;
        float sweepAngle = (animatedValue / TOTAL_PROGRESS) * angleRange;

        RectF rectF = new RectF(xd - circleRadius, yd - circleRadius, xd + circleRadius,
                yd + circleRadius);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);

        // 绘制中心文本
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.RED);
        p.setTextSize(sp2px(getContext(), TEXT_SIZE_SP));
        p.setFakeBoldText(true);

        int textNums = (int) nums;
        String text = textNums + "";
        float textWidth = p.measureText(text);
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float textX = (getWidth() / 2) - (textWidth / 2);

        // The baseline sits on the vertical centre, so the digits are drawn just above the middle,
        // centred horizontally via textX.
        canvas.drawText(textNums + "", textX, getHeight() / 2, p);
    }

    /**
     * Current animation position, from step (or 0 after a restart) up to 60; onDraw reads it for
     * the arc sweep.
     */
    private float animatedValue;
    private ValueAnimator animator;

    /**
     * Sets the count to num, then animates from step to 60 at one second per unit. The animation
     * of an earlier call is cancelled first.
     */
    public void changeNum(Context context, float num, int step) {
        nums = num;

        if (animator != null) {
            animator.cancel();
        }
        // The bands already passed are credited below, so the first frame does not count them again.
        lastTriggeredStep = step / 12;
        // step is expected within 0..60; above 60 the duration becomes negative, which setDuration
        // rejects.
        animator = ValueAnimator.ofFloat(step, TOTAL_PROGRESS);
        // 每个进度单位持续1秒: an even pace, so only the final frame reaches 60 and counts band 5.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedValue = (float) valueAnimator.getAnimatedValue();
                postInvalidate();

                // E.g. animatedValue 45 gives 75 percent.
                float progress = (animatedValue / TOTAL_PROGRESS) * 100;
                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);
                }

                // Each band spans 12 units, e.g. animatedValue 36 gives 36 / 60 * 5 = 3; the clamp
                // keeps the band within 0..5.
                int currentStep = (int) (animatedValue / TOTAL_PROGRESS * 5);
                currentStep = Math.max(0, Math.min(5, currentStep));

                // A throttled frame skips only the count, which is retried on a later frame of this
                // cycle; the end check still runs.
                if (currentStep > lastTriggeredStep && !isFastClick2()) {
                    nums += 1;
                    lastTriggeredStep = currentStep;
                }

                // Uses a tolerance rather than equality, since the value is a float.
                if (Math.abs(animatedValue - TOTAL_PROGRESS) < 0.001) {
                    //动画结束时触发的事件
                    if (isFastClick()) return;
                    animatedValue = 0;
                    // Every later cycle runs the full 0..60 range over 60 s.
                    animator.setFloatValues(0, TOTAL_PROGRESS);
                    animator.setDuration(60000);
                    // Started once this frame is over: a start from inside the final frame is
                    // ended by the framework's end handling for that frame.
                    new Handler(Looper.getMainLooper()).post(() -> animator.start());
                    // Clears the counted bands so the next cycle counts all five again.
                    lastTriggeredStep = 0; // 重置标志位
                }
            }
        });
        // 更新集气数
        nums += step/12;
        // 根据剩余进度设置动画的持续时间
        animator.setDuration((TOTAL_PROGRESS - step) * 1000); // 每个进度单位持续1秒
        // By now the counter holds one extra per whole band already passed and the duration is one
        // second per remaining unit; e.g. step 30 adds 30 / 12 = 2 and runs for 30000 ms.
        animator.start();
    }

    /**
     * 设置文本在 Y 轴上的位置标志并重绘
     *
     * @param isUpperHalf 文本是否位于 Y 轴上半部分
     */
    public void setTextPositionOnYAxis(boolean isUpperHalf) {
        this.isUpperHalf = isUpperHalf;
        postInvalidate(); // 重绘视图
    }

    /**
     * Returns true when under 3000 ms have passed since the last call that returned false; only a
     * false result moves the timestamp, so throttled calls don't extend the wait.
     */
    public synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < 3 * 1000) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * Applies the same 3-second rule as isFastClick, on its own timestamp.
     */
    public synchronized boolean isFastClick2() {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime2) < 3 * 1000) {
            return true;
        }
        lastClickTime2 = curClickTime;
        return false;
    }
}
