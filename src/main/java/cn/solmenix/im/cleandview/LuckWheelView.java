/*
 * Draws a spinning prize wheel and animates it to stop on a chosen entry. setItems fills the list
 * and redraws. onDraw splits the circle into equal sectors shifted by offsetDegree, and it also
 * stores perDegree, which setRotateIndex reads to find its target angle, so a spin only aims
 * correctly after the view has drawn at least once. The animator writes offsetDegree on each frame
 * and asks for a redraw, which ties the spin to the drawing code through that one shared field.
 */
package cn.solmenix.im.cleandview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LuckWheelView extends View {
    private TextPaint mArcPaint;
    private TextPaint mDrawerPaint;
    private int maxRadius;
    /**
     * Angle of one sector in degrees, 360 divided by the item count; set in onDraw and reset to 0
     * when there is nothing to draw.
     */
    private float perDegree;
    Path path = new Path();
    /**
     * Spin length in milliseconds; divided by speedTime it also gives the number of extra full
     * turns in setRotateIndex.
     */
    private long duration = 5000L;
    private List<Item> items = new ArrayList<>();
    private RectF rectF = new RectF();
    /**
     * Current rotation of the whole wheel in degrees; sector i is centred at offsetDegree + i *
     * perDegree.
     */
    private float offsetDegree = 0.0f;
    private TimeInterpolator timeInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Milliseconds per extra full turn, so 5000 / 1000 gives five turns.
     */
    private long speedTime = 1000L;
    private ValueAnimator animator = null;
    Rect textBounds = new Rect();
    private final DisplayMetrics mDM = getResources().getDisplayMetrics();

    public static class Item {
        Object tag;
        String text;
        int color;

        public Item(int color, String text) {
            this.color = color;
            this.text = text;
        }
    }

    /**
     * Spins the wheel so entry i stops under the upward pointer. The target -i * perDegree is
     * raised by whole turns until it is not behind the current offset, so the wheel only turns
     * forward; then extra turns are added and a random point inside the sector is chosen. Example
     * with 4 items (90 degrees each), i = 2 and offset 0: -180 becomes 180, five more turns make
     * 1980, and the stop lands in [1935, 2025). An index out of range does nothing.
     */
    public void setRotateIndex(int i) {
        if (items != null && i >= 0 && items.size() > i) {
            // Simplifies to -i * perDegree, the offset that puts the middle of sector i at angle
            // 0.
            float start = 0 - perDegree / 2 - ((i - 1) * perDegree + perDegree / 2);
            while (start < offsetDegree) {
                start += 360;
            }
            // Guards the division below; with 100 ms the default duration gives 50 extra turns.
            if (speedTime == 0) {
                speedTime = 100L;
            }
            long count1 = duration / speedTime;
            // The pre-decrement runs the body exactly count1 times, five times when count1 is 5.
            while (--count1 >= 0) {
                start += 360;
            }
            // Math.random() is in [0, 1), so the stop falls anywhere from half a sector before to
            // half a sector after the sector's centre.
            float end = (float) (((start + perDegree / 2) - (start - perDegree / 2)) * Math.random() + (start - perDegree / 2));
            // Cancelling first keeps two animators from writing offsetDegree at once.
            if (animator != null) {
                animator.cancel();
            }
            final float orig = offsetDegree;
            animator = ValueAnimator.ofFloat(orig, end)
                    .setDuration(duration);
            animator.setInterpolator(timeInterpolator);//AccelerateDecelerateInterpolator
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offsetDegree = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Dropping whole turns keeps the offset small for the next spin without
                    // changing the drawn position.
                    offsetDegree = offsetDegree % 360;
                }
            });
            animator.start();
        }
    }


    public LuckWheelView(Context context) {
        this(context, null);
    }

    public LuckWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mArcPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mDrawerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mDrawerPaint.setAntiAlias(true);
        mDrawerPaint.setStyle(Paint.Style.FILL);
        mDrawerPaint.setStrokeCap(Paint.Cap.ROUND);
        mDrawerPaint.setStrokeWidth(5);
        mDrawerPaint.setTextSize(spTopx(14f));
    }

    private float spTopx(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width, height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact width the wheel takes half the screen width, e.g. 540 px on a
                // 1080 px screen.
                width = mDM.widthPixels / 2;
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            default:
                width = mDM.widthPixels / 2;
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Height defaults to half the chosen width, so 540 gives 270.
                height = width / 2;
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                height = width / 2;
                break;
        }

        this.setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (height == 0 || width == 0 || items == null || items.size() <= 0) {
            // With perDegree at 0, a later setRotateIndex aims every index at angle 0.
            perDegree = 0;
            return;
        }
        // The radius fits the smaller half-dimension, so the wheel stays round in a view that is
        // not square.
        maxRadius = Math.min(width / 2, height / 2);
        rectF.left = -maxRadius;
        rectF.top = -maxRadius;
        rectF.right = maxRadius;
        rectF.bottom = maxRadius;
        int count = items.size();
        int itemCount = count;

        int saveCount = canvas.save();
        canvas.translate(1f * width / 2, 1f * height / 2);
        // After this rotation angle 0 points up, where the pointer line is drawn.
        canvas.rotate(-90);
        perDegree = 360f / itemCount;
        for (int i = 0; i < count; i++) {
            // Sector i reaches half a sector to each side of offsetDegree + i * perDegree.
            float start = offsetDegree + (i - 1) * perDegree + perDegree / 2;
            float end = offsetDegree + i * perDegree + perDegree / 2;
            Item item = items.get(i);
            mDrawerPaint.setColor(item.color);
            float medianDegree = (start + end) / 2;
            float medianRadian = (float) Math.toRadians(medianDegree);
            //计算绘制文字路径
            float textWidth = mDrawerPaint.measureText(item.text);
            int textheight = getTextHeight(mDrawerPaint, item.text);
            float factor = 2f;
            // Text sits on a chord two text heights inside the rim; the white dot goes one text
            // height further in.
            int pathRadius = maxRadius - (int) (textheight * factor);
            int startPointRadius = pathRadius - textheight;
            float cirX = startPointRadius * (float) Math.cos(medianRadian);
            float cirY = startPointRadius * (float) Math.sin(medianRadian);

            // A chord at radius r whose ends sit a angle either side of the bisector has
            // half-length r * sin(a), so this angle makes the chord exactly as long as the text.
            double diffAngle = Math.asin(textWidth / 2f / (pathRadius));//等腰三角形。求另一角度
            float startX, startY;
            startX = pathRadius * (float) Math.cos(medianRadian - diffAngle);
            startY = pathRadius * (float) Math.sin(medianRadian - diffAngle);
            float endX, endY;
            endX = pathRadius * (float) Math.cos(medianRadian + diffAngle);
            endY = pathRadius * (float) Math.sin(medianRadian + diffAngle);
            path.reset();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);

            canvas.drawArc(rectF, start, end - start, true, mDrawerPaint);

            // White is still set when the loop ends, so the pointer line drawn afterwards is also
            // white.
            mDrawerPaint.setColor(Color.WHITE);
            canvas.drawCircle(cirX, cirY, 5f, mDrawerPaint);
            canvas.drawTextOnPath(item.text, path, 0f, 0f, mDrawerPaint);
        }
        // The pointer runs from the centre to half the radius along angle 0, which points straight
        // up.
        canvas.drawLine(0, 0, maxRadius / 2f, 0, mDrawerPaint);//指针线
        canvas.restoreToCount(saveCount);
    }

    private int getTextHeight(Paint paint, String text) {
        // Writes into the shared textBounds rect, so the height must be read before the next call.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list do not
     * show.
     */
    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        invalidate();
    }
}
