/*
 * Draws a fixed-size decoration: a pale yellow filled circle with a full white ring on top, both
 * centred in the view with a 30 dp radius. changeNum runs a very short integer animation from 0 to
 * step, storing each value and requesting a redraw.
 */
package cn.solmenix.im.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 *光聚效果
 */
public class MystepViewcicle2 extends View {
    private static final float CIRCLE_RADIUS_DP = 30; // 圆圈半径，单位dp
    private static final float RED_STROKE_WIDTH_DP = 5; // 红色线条宽度，单位dp
    private static final float BLUE_STROKE_WIDTH_DP = 3; // 蓝色线条宽度，单位dp

    public MystepViewcicle2(Context context) {
        super(context);
    }

    public MystepViewcicle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Multiplies by the display density, e.g. 30 dp at density 3.0 gives 90 px.
     */
    public static float dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dpValue * scale);
    }

    public static float sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (spValue * scale);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float circleRadius = dp2px(getContext(), CIRCLE_RADIUS_DP);
        // 绘制外圈浅黄色圆
        Paint p_out = new Paint();
        p_out.setAntiAlias(true);
        p_out.setColor(Color.parseColor("#FCFCBE"));
        p_out.setStrokeCap(Paint.Cap.ROUND);
        p_out.setStyle(Paint.Style.FILL);
        p_out.setStrokeWidth(dp2px(getContext(), RED_STROKE_WIDTH_DP));
        // The centre follows the view's current size, but the radius stays 30 dp whatever the
        // view's size.
        float xd = getWidth() / 2;
        float yd = getHeight() / 2;
        canvas.drawCircle(xd, yd, circleRadius, p_out);

        // 绘制白色圈
        Paint  paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(getContext(), BLUE_STROKE_WIDTH_DP));

        // A 360° sweep closes the ring, so the arc is drawn as a whole circle whatever the start
        // angle.
        float startAngle = 360f;
        RectF rectF = new RectF(xd - circleRadius, yd - circleRadius, xd + circleRadius, yd + circleRadius);
        canvas.drawArc(rectF, 135f, startAngle, false, paint);
    }


    /**
     * Last value set by changeNum's animation, between 0 and step.
     */
    private int animatedValue;

    public void changeNum( Context context, int step) {
        // ofInt yields whole numbers from 0 to step; a negative step counts downward.
        ValueAnimator animator = ValueAnimator.ofInt(0, step);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedValue = (int) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        // 10 ms is about one frame, so the value reaches step almost at once.
        animator.setDuration(10);
        animator.start();
    }

}
