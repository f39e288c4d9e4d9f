/*
 * Shows a horizontal row of dot images that marks the current position. The constructor converts a
 * 6 dp dot size to pixels once. reset rebuilds the row for a given count. select only swaps the
 * images on dots that reset created, so it does nothing until reset has built at least two dots.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {
    private final int size;
    private final List<ImageView> dotList = new ArrayList<>();

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //内圆直径(dp)
        int DOT_SIZE = 6;
        //密度
        float density;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);
        //转换为px,并加0.5作为偏移量，这样转换后的值四舍五入就结果正确了。
        density = dm.density;
        // Rounds to the nearest pixel: at density 2.75, 2.75 * 6 = 16.5, plus 0.5 gives 17.0,
        // which truncates to 17.
        size = (int) (density * DOT_SIZE + 0.5);
        // A left padding of one dot width balances the right margin placed after each dot.
        setPadding(size, 0, 0, 0);
    }

    public void reset(int size, int selected, @DrawableRes int norImgRes, @DrawableRes int selImgRes) {
        if (size < 0) size = 0;
        if (selected > size) selected = size;

        dotList.clear();
        removeAllViewsInLayout();
        // A count of one or zero shows no dots and leaves dotList empty, so select returns early.
        if (size > 1) {
            // All dots share one params object, and the right margin equals the dot size, so each
            // gap is one dot wide.
            LayoutParams layoutParams = new LayoutParams(this.size, this.size);
            layoutParams.setMargins(0, 0, this.size, 0);
            for (int index = 0; index < size; index++) {
                ImageView img = new ImageView(getContext());
                img.setLayoutParams(layoutParams);
                img.setImageResource(index == selected ? selImgRes : norImgRes);
                dotList.add(img);
                addView(img);
            }
        }
    }

    public void select(int selected, @DrawableRes int norImgRes, @DrawableRes int selImgRes) {
        if (dotList.size() == 0) return;

        // Wraps the position: with 4 dots, selected 5 becomes 1.
        selected = selected % dotList.size();
        for (int index = 0; index < dotList.size(); index++) {
            ImageView img = dotList.get(index);
            img.setImageResource(index == selected ? selImgRes : norImgRes);
        }
    }

}
