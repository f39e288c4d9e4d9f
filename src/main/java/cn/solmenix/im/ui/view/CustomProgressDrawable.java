/*
 * Drawable that draws a bitmap scaled into the largest centred square of its bounds, rotated by a
 * running angle. start posts a runnable on the parent view's animation timing; the runnable adds
 * 10 degrees each frame and reschedules itself while running. stop clears the flag and removes any
 * pending post. Alpha and colour filter go to the shared paint.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 下拉刷新的进度图: 把给定图片居中绘制, 刷新时持续旋转
 */
public class CustomProgressDrawable extends Drawable implements Animatable {
    /**
     * The view is used only to schedule spin frames; the context passed to the constructor is not
     * kept.
     */
    private final View parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private float rotation;
    private boolean running;
    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // Wraps within 0–359, so 355 becomes 5.
            rotation = (rotation + 10) % 360;
            invalidateSelf();
            // Reschedules itself; the running check at the top ends the loop if stop ran between
            // posts.
            parent.postOnAnimation(this);
        }
    };

    public CustomProgressDrawable(Context context, View parent) {
        this.parent = parent;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until setBitmap supplies an image.
        if (bitmap == null) return;
        Rect b = getBounds();
        int size = Math.min(b.width(), b.height());
        canvas.save();
        canvas.rotate(rotation, b.exactCenterX(), b.exactCenterY());
        // The square's side is the shorter bound, so 100×60 bounds give a centred 60×60 square.
        // With odd sizes, integer halving loses a pixel.
        Rect dst = new Rect(b.centerX() - size / 2, b.centerY() - size / 2, b.centerX() + size / 2, b.centerY() + size / 2);
        // A null source rect draws the whole bitmap stretched into dst.
        canvas.drawBitmap(bitmap, null, dst, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns -1 (no intrinsic size) while there is no bitmap.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The guard stops a second start from posting a second spin loop, which would double the
        // turning speed.
        if (running) return;
        running = true;
        parent.postOnAnimation(spin);
    }

    @Override
    public void stop() {
        running = false;
        parent.removeCallbacks(spin);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
