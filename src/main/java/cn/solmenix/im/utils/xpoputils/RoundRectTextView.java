/*
 * Text view whose background is one GradientDrawable that it owns; the radius and colour setters
 * change that drawable in place instead of replacing the background.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角矩形底色的文字标签
 */
public class RoundRectTextView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public RoundRectTextView(Context context) {
        super(context);
        setBackground(background);
    }

    public void setRadius(int radius) {
        // The radius is in pixels.
        background.setCornerRadius(radius);
    }

    public void setBackgroundcolor(int color) {
        background.setColor(color);
    }
}
