/*
 * An image view that clips its drawing to its bounds with only the two bottom corners rounded. The
 * radius comes from the cornerRadius attribute or setCornerRadius, and onDraw rebuilds the clip
 * path from the current size on every draw, so size changes and new radii need no extra
 * bookkeeping.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.solmenix.im.R;

public class RoundedBottomImageView extends AppCompatImageView {
    private Path path;
    /**
     * In pixels; kept as the default when the XML attribute is absent.
     */
    private float cornerRadius = 50f; // 默认圆角半径，根据需要调整

    public RoundedBottomImageView(Context context) {
        super(context);
        init();
    }

    public RoundedBottomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedBottomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedBottomImageView);
        cornerRadius = a.getDimension(R.styleable.RoundedBottomImageView_cornerRadius, cornerRadius);
        a.recycle();
        init();
    }

    private void init(){
        path = new Path();

        // 硬件加速问题
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The path is reset and rebuilt each pass because width and height can change between
        // draws.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());

        // 底部圆角
        path.addRoundRect(rect, new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);

        // The clip is set before super.onDraw so the image itself is cut to the shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        // invalidate schedules onDraw, which rebuilds the path with the new radius.
        invalidate();
    }
}
