// Stand-in for the wenldbanner library: pages made by a HolderCreator in a ViewPager (cylavio_banner), an indicator view
// placed by RelativeLayout rules, page taps reported to OnPageClickListener; turns pages every autoTurnTime ms when canTurn.
package com.cylavio.wenldbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CylavioBanner<T> extends RelativeLayout {
    private final ViewPager pager;
    private List<T> data = new ArrayList<>();
    private HolderCreator<T> creator;
    private OnPageClickListener clickListener;
    private PageIndicatorListener indicatorListener;
    private View indicator;
    private final boolean canTurn;
    private final int autoTurnTime;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size());
            postDelayed(this, autoTurnTime);
        }
    };

    public CylavioBanner(Context context) {
        this(context, null);
    }

    public CylavioBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cylavioBanner);
        canTurn = a.getBoolean(R.styleable.cylavioBanner_canTurn, false);
        autoTurnTime = a.getInt(R.styleable.cylavioBanner_autoTurnTime, 3000);
        a.recycle();
        LayoutInflater.from(context).inflate(R.layout.cylavio_banner, this, true);
        pager = findViewById(R.id.vp_cylavio_banner);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorListener != null) indicatorListener.onPageSelected(position);
            }
        });
    }

    public CylavioBanner<T> setPages(HolderCreator<T> creator, List<T> data) {
        this.creator = creator;
        this.data = data;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CylavioBanner.this.data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<T> holder = CylavioBanner.this.creator.createHolder();
                View v = holder.createView(getContext());
                holder.updateUI(getContext(), position, CylavioBanner.this.data.get(position));
                v.setOnClickListener(x -> {
                    if (clickListener != null) clickListener.onItemClick(position);
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (indicatorListener != null) indicatorListener.onPageCount(data.size());
        removeCallbacks(turn);
        if (canTurn) postDelayed(turn, autoTurnTime);
        return this;
    }

    public CylavioBanner<T> setPageIndicatorListener(PageIndicatorListener l) {
        indicatorListener = l;
        l.onPageCount(data.size());
        l.onPageSelected(pager.getCurrentItem());
        return this;
    }

    public CylavioBanner<T> setIndicatorView(View v) {
        if (indicator != null) removeView(indicator);
        indicator = v;
        addView(v, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public CylavioBanner<T> setPageIndicatorAlign(int... rules) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        for (int rule : rules) lp.addRule(rule);
        indicator.setLayoutParams(lp);
        return this;
    }

    public CylavioBanner<T> setOnItemClickListener(OnPageClickListener l) {
        clickListener = l;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
