/*
 * Renders a view's current drawing into a new ARGB_8888 bitmap that belongs to the caller.
 */
package cn.solmenix.im.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewCapture {

    /**
     * 把 View 当前的样子画成 Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        // Both sizes are clamped to at least 1 because createBitmap rejects zero, so a view that
        // has not been laid out yields a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
