/*
 * Page indicator for ImageWatcher. initialView builds an empty horizontal row anchored to the
 * bottom of the watcher's FrameLayout, and each onPageChanged rebuilds that row with one oval dot
 * per image, white for the current position and gray for the rest. The row is kept in a field, so
 * initialView must run before onPageChanged.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import byc.imagewatcher.ImageWatcher;

/**
 * ImageWatcher 页码指示：底部一排圆点，当前页为白色（只有一张时不显示）
 */
public class CustomDotIndexProvider implements ImageWatcher.IndexProvider {
    /**
     * Set by initialView and reused by every onPageChanged; a second initialView call replaces it.
     */
    private LinearLayout dots;

    @Override
    public View initialView(Context context) {
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Lifts the row 40 dp above the bottom edge; at density 2.0 that is 40 × 2 + 0.5 → 80 px.
        lp.bottomMargin = dp(context, 40);
        dots.setLayoutParams(lp);
        return dots;
    }

    @Override
    public void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList) {
        Context context = dots.getContext();
        // Old dots are cleared first, so a list with one image or none ends with an empty row and
        // no visible indicator.
        dots.removeAllViews();
        if (dataList == null || dataList.size() <= 1) {
            return;
        }
        int size = dp(context, 6);
        for (int i = 0; i < dataList.size(); i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.GRAY);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Each dot gets half its size as margin on both sides, so neighbours sit one dot-width
            // apart; at density 3 a dot is 18 px and the gap is 9 + 9 = 18 px.
            lp.leftMargin = lp.rightMargin = size / 2;
            dots.addView(dot, lp);
        }
    }

    private static int dp(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 +
        // 0.5 → 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
