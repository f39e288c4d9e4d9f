/*
 * Row of equal-width tabs, each a vertical pair of icon and label built from a TabItem list. A tap
 * selects the tab by its item id and then calls the listener. The selected id is kept across
 * rebuilds and reapplied at the end of initView.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排 tab(图标 + 文字), 点击切换选中项并回调 OnTabSelectedListener
 */
public class TabGroupView extends LinearLayout {
    /**
     * Parallel to tabViews: index i in each list belongs to the same tab.
     */
    private final List<TabItem> items = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    /**
     * Starts at -1; a tab shows as selected only when its item id equals this value.
     */
    private int selectedId = -1;

    public interface OnTabSelectedListener {
        void onSelected(View view, TabItem item);
    }

    public TabGroupView(Context context) {
        this(context, null);
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initView(List<TabItem> tabs, final OnTabSelectedListener listener) {
        removeAllViews();
        items.clear();
        tabViews.clear();
        for (final TabItem item : tabs) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            TextView text = new TextView(getContext());
            text.setText(item.text);
            text.setGravity(Gravity.CENTER);
            tab.addView(icon);
            tab.addView(text);
            tab.setOnClickListener(v -> {
                setSelected(item.id);
                if (listener != null) listener.onSelected(v, item);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            items.add(item);
            tabViews.add(tab);
        }
        // Reapplies the earlier selection to the new tabs; an id that is not among the new items
        // leaves all tabs unselected.
        setSelected(selectedId);
    }

    /** 按 tab id 选中 */
    public void setSelected(int id) {
        selectedId = id;
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            LinearLayout tab = (LinearLayout) tabViews.get(i);
            // Relies on initView's child order: the icon at 0 and the label at 1.
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView text = (TextView) tab.getChildAt(1);
            boolean selected = item.id == id;
            text.setTextColor(selected ? Color.parseColor("#FF6A00") : Color.parseColor("#666666"));
            // Items without drawables still get their label color, but their icon stays empty.
            if (item.animationDrawable == null) continue;
            icon.setImageResource(selected ? item.animationDrawable.animationDrawableId : item.animationDrawable.defaultDrawableId);
            Drawable d = icon.getDrawable();
            // Only the selected tab's icon is started, and only when the resource loads as a frame
            // animation.
            if (selected && d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).start();
            }
        }
    }

    public int getSelectedItemId() {
        return selectedId;
    }
}
