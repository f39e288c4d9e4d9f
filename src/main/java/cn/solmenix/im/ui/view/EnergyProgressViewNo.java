/*
 * Draws a translucent white full ring with a gold arc over it, starting at the top and running
 * clockwise in proportion to progress, plus the number centred in white text. The setters store
 * the value and invalidate, and onDraw recomputes the geometry from the current size each time.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 能量进度圈: 圆环显示进度(0-100), 圆心显示数值
 */
public class EnergyProgressViewNo extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private int progress;

    public EnergyProgressViewNo(Context context) {
        this(context, null);
    }

    public EnergyProgressViewNo(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(MystepViewcicle2.dp2px(context, 4));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(MystepViewcicle2.sp2px(context, 16));
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0–100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // The radius is inset by half the stroke so the ring stays inside the view; a 100px-wide
        // view with a 12px stroke gives r = 44.
        float r = Math.min(getWidth(), getHeight()) / 2f - half;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#FFD700"));
        // 3.6 degrees per percent, so 25 draws a 90° arc from twelve o'clock to three o'clock.
        canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
        // Shifts the baseline by half of ascent plus descent so the digits sit vertically centred.
        canvas.drawText(String.valueOf(number), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
