// Stand-in for the wenldbanner library: a row of dots (default_indicator), the shown page's dot uses the focused image.
package com.cylavio.wenldbanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DefaultPageIndicator<T> extends LinearLayout implements PageIndicatorListener {
    private int[] images = {R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused};
    private int selected;

    public DefaultPageIndicator(Context context) {
        super(context);
    }

    public void setPageIndicator(int[] images) {
        this.images = images;
        onPageSelected(selected);
    }

    @Override
    public void onPageCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) LayoutInflater.from(getContext()).inflate(R.layout.default_indicator, this, true);
        onPageSelected(Math.min(selected, Math.max(0, count - 1)));
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) ((ImageView) getChildAt(i)).setImageResource(images[i == position ? 1 : 0]);
    }
}
