/*
 * Image view that clips its drawing to a rounded rectangle or an oval and can draw a stroke along
 * that shape. Radius, shape, stroke width and color come from XML attributes, with defaults of
 * 6dp, rectangle, 2dp and transparent.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.solmenix.im.R;

/**
 * 圆角(或圆形)图片, 可带描边
 */
public class SelectableRoundedImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final boolean oval;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView);
        radius = ta.getDimension(R.styleable.SelectableRoundedImageView_sriv_corner_radius, 6 * density);
        oval = ta.getBoolean(R.styleable.SelectableRoundedImageView_sriv_oval, false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ta.getDimension(R.styleable.SelectableRoundedImageView_sriv_border_width, 2 * density));
        borderPaint.setColor(ta.getColor(R.styleable.SelectableRoundedImageView_sriv_border_color, Color.TRANSPARENT));
        ta.recycle();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip path is rebuilt from the current size on every draw, so resizing needs no extra
        // handling.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        if (oval) {
            clip.addOval(rect, Path.Direction.CW);
        } else {
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // The image is drawn inside save and restore, so the border drawn after it is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // An exactly transparent color disables the border; setBorderColor with any other color
        // turns it on.
        if (borderPaint.getColor() != Color.TRANSPARENT) {
            float half = borderPaint.getStrokeWidth() / 2;
            // Insetting by half the stroke keeps it inside the view: a 6px stroke is drawn
            // centered 3px in from each edge.
            rect.inset(half, half);
            if (oval) {
                canvas.drawOval(rect, borderPaint);
            } else {
                canvas.drawRoundRect(rect, radius, radius, borderPaint);
            }
        }
    }
}
