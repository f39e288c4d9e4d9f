/*
 * Text view that paints an outline around its glyphs before drawing the normal fill. init reads
 * colour, width and on/off from XML, stores them in strokePaint and applies a font from the app's
 * assets. onDraw switches the view's own text paint to stroke style with strokePaint's width and
 * colour, draws the layout, restores the paint, then lets TextView draw the fill. The setters
 * update the fields and the paint, then invalidate to redraw.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.solmenix.im.R;

/**
 * 描边文字
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Carries the outline width and colour; onDraw reads only these two from it and draws with the
     * view's own text paint.
     */
    private Paint strokePaint;
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 2f;
    private boolean isStrokeEnabled = true;

    public StrokeTextView(Context context) {
        super(context);
        init(null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.StrokeTextView);
            strokeColor = typedArray.getColor(R.styleable.StrokeTextView_strokeColor,
                    Color.BLACK);
            strokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_strokeWidth,
                    2f);
            isStrokeEnabled = typedArray.getBoolean(R.styleable.StrokeTextView_strokeEnabled,
                    true);
            // The TypedArray must be recycled once read; the values are already copied into
            // fields.
            typedArray.recycle();
        }

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // 继承普通属性
        strokePaint.setTypeface(getTypeface());
        strokePaint.setTextSize(getTextSize());
        // 设置描边属性
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);

        try {
            // If the asset is missing or unreadable, the exception is printed and the view keeps
            // its default typeface.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/wanghanzong_boka.ttf");
            if (typeface != null) {
                // Setting it on the view also sets the text paint used by onDraw, so the outline
                // and the fill share the font.
                setTypeface(typeface);
                strokePaint.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isStrokeEnabled) {

            // The stroke is drawn first so the fill drawn over it covers the inner half of the
            // outline. The stroke uses the view's own layout, so wrapping and gravity apply.
            Layout layout = getLayout();
            if (layout != null) {
                TextPaint paint = getPaint();
                // The text paint is shared with super.onDraw; without restoring these three
                // values, the fill would be drawn as a second outline in the stroke colour.
                Paint.Style oldStyle = paint.getStyle();
                float oldWidth = paint.getStrokeWidth();
                int oldColor = paint.getColor();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokePaint.getStrokeWidth());
                paint.setColor(strokePaint.getColor());
                canvas.save();
                // The layout draws from its own origin, so it is shifted right by the left padding
                // and down by the gap between the view's baseline and the layout's first-line
                // baseline, e.g. 40 minus 28 moves it down 12 px.
                canvas.translate(getCompoundPaddingLeft(), getBaseline() - layout.getLineBaseline(0));
                layout.draw(canvas);
                canvas.restore();
                // 重置文本颜色为原始色彩
                paint.setStyle(oldStyle);
                paint.setStrokeWidth(oldWidth);
                paint.setColor(oldColor);
            }
            // The fill is drawn by TextView, which applies the current, state-dependent text colour.
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 设置描边颜色
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * 设置描边宽度
     */
    public void setStrokeWidth(float width) {
        // The width is in pixels and centred on the glyph edge, so a width of 4 leaves about 2 px
        // of outline outside the fill.
        this.strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置描边开关
     */
    public void setStrokeEnabled(boolean enabled) {
        // This only switches the drawing path; colour and width are kept for when the outline is
        // turned back on.
        this.isStrokeEnabled = enabled;
        invalidate();
    }

}
