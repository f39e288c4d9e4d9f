/*
 * Draws a prize wheel of equal slices, one per name, with each name and an optional icon placed on
 * the slice's middle line. The angle field rotates the whole wheel: onDraw starts slice i at angle
 * plus i slice widths. startAnimation animates angle forward until the chosen slice's center sits
 * under the top pointer, then reports that slice as a 1-based position.
 */
package cn.solmenix.im.cleandview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘: 按奖品名称等分扇形, 每格画名称和图标; startAnimation(i) 转几圈后停在第 i 格(指针在正上方),
 * 停下时回调 onCallBackPosition.getStopPosition(i + 1)
 */
public class RotateView extends View {
    private static final int[] COLORS = {Color.parseColor("#FFD66B"), Color.parseColor("#FFF2CC")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<String> names = new ArrayList<>();
    private List<Integer> probability = new ArrayList<>();
    private List<Bitmap> icons = new ArrayList<>();
    /**
     * Rotation in degrees of slice 0's start edge; Canvas angles run clockwise from 3 o'clock, so
     * -90 is the top.
     */
    private float angle;
    private ValueAnimator animator;
    private onCallBackPosition callBackPosition;

    public interface onCallBackPosition {
        void getStopPosition(int position);
    }

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setStrName(List<String> names) {
        this.names = names;
        invalidate();
    }

    public void setProbability(List<Integer> probability) {
        this.probability = probability;
    }

    public void setImageIcon(List<Bitmap> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setOnCallBackPosition(onCallBackPosition callBackPosition) {
        this.callBackPosition = callBackPosition;
    }

    /** 转到第 index 格停下 */
    public void startAnimation(final int index) {
        // No names means no slices, so nothing starts and no callback fires.
        if (names.isEmpty()) return;
        float sweep = 360f / names.size();
        // 第 index 格中心转到正上方(-90 度)所需的角度, 再加 5 圈
        float target = -90 - (index * sweep + sweep / 2);
        while (target < angle) target += 360;
        // The loop above raises the target past the current angle so the wheel only turns forward;
        // five extra turns are then added. Example: 8 names give a sweep of 45, and index 2 gives
        // -90 - 112.5 = -202.5. From angle 0 this is raised to 157.5, then 1957.5. At the end,
        // slice 2's center is at 157.5 + 112.5 = 270, the top.
        target += 360 * 5;
        // Listeners are removed before cancel because cancel also calls onAnimationEnd, which
        // would report the old slice.
        if (animator != null) { animator.removeAllListeners(); animator.cancel(); }
        animator = ValueAnimator.ofFloat(angle, target).setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keeps angle under 360 so the next target loop starts from a small value; the
                // drawing does not change, because a full turn looks the same.
                angle %= 360;
                // Position is 1-based: index 0 is reported as 1.
                if (callBackPosition != null) callBackPosition.getStopPosition(index + 1);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = names.size();
        if (n == 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = 360f / n;
        for (int i = 0; i < n; i++) {
            float start = angle + i * sweep;
            paint.setColor(COLORS[i % 2]);
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            // The text anchor sits at 70 percent of the radius, on the slice's middle line.
            float tx = cx + (float) (Math.cos(mid) * r * 0.7), ty = cy + (float) (Math.sin(mid) * r * 0.7);
            canvas.save();
            // Rotating by the middle angle plus 90 makes the text run along the rim, upright for
            // the slice at the top.
            canvas.rotate(start + sweep / 2 + 90, tx, ty);
            paint.setColor(Color.parseColor("#E5412F"));
            canvas.drawText(names.get(i), tx, ty, paint);
            // Icons are optional per slice: a shorter list or a null entry leaves that slice
            // without an icon.
            if (i < icons.size() && icons.get(i) != null) {
                float s = r * 0.18f;
                // The icon box is 0.36 r wide and sits just below the text in the rotated frame,
                // which is toward the center.
                RectF dst = new RectF(tx - s, ty + s * 0.3f, tx + s, ty + s * 2.3f);
                canvas.drawBitmap(icons.get(i), null, dst, paint);
            }
            canvas.restore();
        }
    }
}
