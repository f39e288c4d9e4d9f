/*
 * Extends the Material TabLayout so that each tab added through addTab shows an inflated custom
 * view whose text, icon, arrangement, colors and background are restyled whenever the tab is
 * added, selected, unselected or reconfigured. Defaults come from the view's styled attributes in
 * the constructor, and per-tab overrides live in a TabConfig held in a map keyed by tab index.
 * Each public setter writes into that config and then calls updateTabView, which resolves every
 * setting as override-or-default and rewrites the custom view. A tab must go through addTab before
 * its setters take effect, since that is where its custom view is attached and its entry under the
 * real index is made.
 */
package cn.solmenix.im.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.solmenix.im.R;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

public class CustomTabLayout extends TabLayout {

    /**
     * Per-tab overrides keyed by the index a tab had when its entry was created; a setter for an
     * index with no entry does nothing. Entries are created in addTab and, as a fallback, in
     * updateTabView.
     */
    private final Map<Integer, TabConfig> tabConfigMap = new HashMap<>();

    // 显示模式常量
    public static final int MODE_TEXT_ONLY = 0;
    /**
     * These mode values are stored in TabConfig.mode and defaultMode; 4 and 5 switch the content
     * row to vertical, and any value outside 0–5 leaves text and icon visible in their current
     * order.
     */
    public static final int MODE_ICON_ONLY = 1;
    public static final int MODE_TEXT_ICON_RIGHT = 2;
    public static final int MODE_TEXT_ICON_LEFT = 3;
    public static final int MODE_ICON_TEXT_BOTTOM = 4;
    public static final int MODE_ICON_TEXT_TOP = 5;

    // 默认样式配置
    private int defaultTextSize = 14;
    /**
     * The size above starts as 14 in sp and the constructor replaces it with pixels; these colors
     * apply whenever a tab's own color is 0.
     */
    private int defaultTextColor = Color.BLACK;
    private int defaultSelectedTextColor = Color.RED;
    private int defaultMode = MODE_TEXT_ONLY;
    /**
     * Holds 5 (dp) only until the constructor stores a pixel value, for example 15 at density 3.
     */
    private float defaultIconTextSpace = 5f;
    private Drawable defaultSelectedBackground;
    private Drawable defaultUnselectedBackground;
    private int defaultTypeface = Typeface.NORMAL;
    private boolean defaultIconTintEnabled = true;

    /**
     * Overrides where a sentinel means "use the default": -1 for mode, textSize, typeface and
     * iconTextSpace, 0 for iconRes and both colors, null for backgrounds and iconTintEnabled.
     * updateTabView accepts textSize and iconTextSpace only above 0, mode and typeface at 0 or
     * above. Because 0 means unset, a fully transparent color cannot be chosen per tab and falls
     * back to the default.
     */
    private static class TabConfig {
        CharSequence text;
        int iconRes;
        int mode = -1;
        int textSize = -1;
        int textColor;
        int selectedTextColor;
        int typeface = -1;
        Drawable selectedBackground;
        Drawable unselectedBackground;
        /**
         * Boxed so that null can mean no override, distinct from an explicit false.
         */
        Boolean iconTintEnabled;
        float iconTextSpace = -1f;
    }

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        // Passes Material's tabStyle theme attribute as the default style, so the superclass
        // resolves its styling as it would for an XML-inflated TabLayout.
        this(context, attrs, com.google.android.material.R.attr.tabStyle);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 读取自定义属性
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CustomTabLayout, defStyleAttr, 0);

        // 读取默认样式（按 styleable 下标）
        defaultTextSize = a.getDimensionPixelSize(7,
                spToPx(defaultTextSize));
        // The numeric indices are positions inside the generated R.styleable.CustomTabLayout array
        // and must match it. Each fallback is the field's initial value, converted to pixels for
        // the dimensions, e.g. 14sp becomes 28px at scaled density 2.
        defaultTextColor = a.getColor(6, defaultTextColor);
        defaultSelectedTextColor = a.getColor(5, defaultSelectedTextColor);
        defaultMode = a.getInt(0, defaultMode);
        // getDimensionPixelSize returns an int that widens into the float field; the fallback
        // casts 5f to 5 before converting, so 5dp at density 3 gives 15.
        defaultIconTextSpace = a.getDimensionPixelSize(2,
                dpToPx((int) defaultIconTextSpace)); // 转换为 int 再转 float
        defaultTypeface = a.getInt(1, defaultTypeface);
        defaultIconTintEnabled = a.getBoolean(3, defaultIconTintEnabled);

        // A resource id of 0 means the attribute is absent, leaving the field null so
        // updateTabView keeps whatever background the container already has.
        int selectedBgRes = a.getResourceId(4, 0);
        if (selectedBgRes != 0) {
            defaultSelectedBackground = ContextCompat.getDrawable(context, selectedBgRes);
        }

        int unselectedBgRes = a.getResourceId(8, 0);
        if (unselectedBgRes != 0) {
            defaultUnselectedBackground = ContextCompat.getDrawable(context, unselectedBgRes);
        }

        // Recycled only after every value has been read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();

        // 设置TabLayout的监听器，以便在选中状态改变时更新视图
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
                // 重新选中时不需要特殊处理
            }
        });
    }

    @NonNull
    @Override
    public Tab newTab() {
        // super.newTab() returns a tab not yet in the layout, so getPosition() here is the
        // library's invalid-position value rather than an index; the entry for the real index is
        // created in addTab.
        Tab tab = super.newTab();
        // 为新的Tab创建配置对象
        tabConfigMap.put(tab.getPosition(), new TabConfig());
        return tab;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // After super.addTab the tab has its real index. Any selection triggered inside
        // super.addTab reaches the listener before a custom view exists, so styling comes from
        // setupTabView's own update and the explicit selected update that follows.
        super.addTab(tab, position, setSelected);

        // 确保Tab配置存在
        if (!tabConfigMap.containsKey(tab.getPosition())) {
            tabConfigMap.put(tab.getPosition(), new TabConfig());
        }

        setupTabView(tab);
        if (setSelected) {
            updateTabView(tab, true);
        }
    }

    /**
     * 为指定位置的Tab设置文字
     *
     * @param position Tab的位置索引
     * @param text     要设置的文字
     */
    public void setTabText(int position, CharSequence text) {
        // Does nothing for an out-of-range position, and restyles only when a config entry exists;
        // updateTabView reads the text from the tab, which setText has just changed.
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.setText(text);
            TabConfig config = tabConfigMap.get(position);
            if (config != null) {
                config.text = text;
                updateTabView(tab, tab.isSelected());
            }
        }
    }

    /**
     * 为指定位置的Tab设置图标
     *
     * @param position Tab的位置索引
     * @param iconRes  要设置的图标
     */
    public void setTabIcon(int position, int iconRes) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            // tab.setIcon makes tab.getIcon() non-null, so updateTabView uses that drawable;
            // iconRes is the source it loads from only when the tab has no icon.
            tab.setIcon(iconRes);
            TabConfig config = tabConfigMap.get(position);
            if (config != null) {
                config.iconRes = iconRes;
                updateTabView(tab, tab.isSelected());
            }
        }
    }

    /**
     * 为指定位置的Tab设置显示模式
     *
     * @param position Tab的位置索引
     * @param mode     显示模式，可选值：
     *                 MODE_TEXT_ONLY(0): 仅显示文字
     *                 MODE_ICON_ONLY(1): 仅显示图标
     *                 MODE_TEXT_ICON_RIGHT(2): 文字在左，图标在右
     *                 MODE_TEXT_ICON_LEFT(3): 文字在右，图标在左
     *                 MODE_ICON_TEXT_BOTTOM(4): 图标在上，文字在下
     *                 MODE_ICON_TEXT_TOP(5): 文字在上，图标在下
     */
    public void setTabMode(int position, int mode) {
        // Unlike the text and icon setters, this and the style setters below need only a config
        // entry: with no tab at that index the value is stored and applied when that tab is next
        // updated.
        TabConfig config = tabConfigMap.get(position);
        if (config != null) {
            config.mode = mode;
            Tab tab = getTabAt(position);
            if (tab != null) {
                updateTabView(tab, tab.isSelected());
            }
        }
    }

    /**
     * 为指定位置的Tab设置文字大小
     *
     * @param position Tab的位置索引
     * @param textSize 文字大小（sp为单位）
     */
    public void setTabTextSize(int position, int textSize) {
        TabConfig config = tabConfigMap.get(position);
        if (config != null) {
            // Converted to pixels at call time, e.g. 16sp at scaled density 2 stores 32; a size of
            // 0 or less stores a value updateTabView treats as unset.
            config.textSize = spToPx(textSize);
            Tab tab = getTabAt(position);
            if (tab != null) {
                updateTabView(tab, tab.isSelected());
            }
        }
    }

    /**
     * 为指定位置的Tab设置文字颜色
     *
     * @param position          Tab的位置索引
     * @param normalColor       未选中状态的文字颜色
     * @param selectedTextColor 选中状态的文字颜色
     */
    public void setTabTextColor(int position, int normalColor, int selectedTextColor) {
        TabConfig config = tabConfigMap.get(position);
        if (config != null) {
            // Passing 0 for either color keeps that state on the default color; the same colors
            // also tint the icon when tinting is on.
            config.textColor = normalColor;
            config.selectedTextColor = selectedTextColor;
            Tab tab = getTabAt(position);
            if (tab != null) {
                updateTabView(tab, tab.isSelected());
            }
        }
    }

    /**
     * 为指定位置的Tab设置字体
     *
     * @param position Tab的位置索引
     * @param typeface 字体样式（Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC等）
     */
    public void setTabTypeface(int position, int typeface) {
        TabConfig config = tabConfigMap.get(position);
        if (config != null) {
            // Negative styles fall back to defaultTypeface; the value is passed as the style
            // argument of TextView.setTypeface with a null family.
            config.typeface = typeface;
            Tab tab = getTabAt(position);
            if (tab != null) {
                updateTabView(tab, tab.isSelected());
            }
        }
    }

    /**
     * 为指定位置的Tab设置背景
     *
     * @param position           Tab的位置索引
     * @param unselectedBackground 未选中时的背景
     * @param selectedBackground   选中时的背景
     */
    public void setTabBackground(int position, Drawable unselectedBackground, Drawable selectedBackground) {
        TabConfig config = tabConfigMap.get(position);
        if (config != null) {
            // null for either drawable means that state uses the default background, and if that
            // is also null the container keeps its previous background.
            config.unselectedBackground = unselectedBackground;
            config.selectedBackground = selectedBackground;
            Tab tab = getTabAt(position);
            if (tab != null) {
                updateTabView(tab, tab.isSelected());
            }
        }
    }

    /**
     * 为指定位置的Tab设置图标和文字之间的间距
     *
     * @param position Tab的位置索引
     * @param dp       间距大小（dp为单位）
     */
    public void setTabIconTextSpace(int position, float dp) {
        TabConfig config = tabConfigMap.get(position);
        if (config != null) {
            // The cast truncates the fraction before scaling, so 2.5dp at density 3 becomes 2dp
            // and then 6px; a result of 0 or less is treated as unset and the default gap is used.
            int px = dpToPx((int) dp);
            config.iconTextSpace = px;
            Tab tab = getTabAt(position);
            if (tab != null) {
                updateTabView(tab, tab.isSelected());
            }
        }
    }

    /**
     * 为指定位置的Tab设置图标着色
     *
     * @param position Tab的位置索引
     * @param enabled  是否启用着色
     */
    public void setTabIconTintEnabled(int position, boolean enabled) {
        TabConfig config = tabConfigMap.get(position);
        if (config != null) {
            // Stored boxed, so an explicit false overrides a default of true.
            config.iconTintEnabled = enabled;
            Tab tab = getTabAt(position);
            if (tab != null) {
                updateTabView(tab, tab.isSelected());
            }
        }
    }

    /**
     * 设置所有Tab的文字颜色
     *
     * @param normalColor       未选中状态的文字颜色
     * @param selectedTextColor 选中状态的文字颜色
     */
    public void setAllTabsTextColor(int normalColor, int selectedTextColor) {
        // Covers only tabs present now, and indices without a config entry are skipped inside
        // setTabTextColor; tabs added later keep the defaults.
        for (int i = 0; i < getTabCount(); i++) {
            setTabTextColor(i, normalColor, selectedTextColor);
        }
    }

    /**
     * 设置所有Tab的背景
     *
     * @param unselectedBackground 未选中时的背景
     * @param selectedBackground   选中时的背景
     */
    public void setAllTabsBackground(Drawable unselectedBackground, Drawable selectedBackground) {
        for (int i = 0; i < getTabCount(); i++) {
            setTabBackground(i, unselectedBackground, selectedBackground);
        }
    }

    private void setupTabView(Tab tab) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent. The layout must provide tab_text, tab_icon, tab_container and
        // tab_content, and text and icon must sit in a LinearLayout because updateTabView casts
        // their layout params to LinearLayout.LayoutParams.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.redeem_custom_tab_layout_item, null);
        tab.setCustomView(view);
        // Styles at once from the tab's current selection state, since the selection listener may
        // already have fired before this view existed.
        updateTabView(tab, tab.isSelected());
    }

    @SuppressLint("NonConstantResourceId")
    private void updateTabView(Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        // Tabs without a custom view, i.e. not yet set up by setupTabView, are left untouched.
        if (customView == null) return;

        TextView tabText = customView.findViewById(R.id.tab_text);
        ImageView tabIcon = customView.findViewById(R.id.tab_icon);
        FrameLayout tabContainer = customView.findViewById(R.id.tab_container);

        // 获取Tab配置
        int position = tab.getPosition();
        // An empty config makes every setting fall back to the defaults.
        TabConfig tabConfig = tabConfigMap.get(position);
        if (tabConfig == null) {
            tabConfig = new TabConfig();
            tabConfigMap.put(position, tabConfig);
        }

        // 设置文字
        if (!TextUtils.isEmpty(tab.getText())) {
            tabText.setText(tab.getText());
            tabText.setVisibility(VISIBLE);
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    tabConfig.textSize > 0 ? tabConfig.textSize : defaultTextSize);
            // Selected tabs use the selected color and others the normal one, each falling back to
            // the default when the override is 0.
            int textColor = selected
                    ? (tabConfig.selectedTextColor != 0 ? tabConfig.selectedTextColor : defaultSelectedTextColor)
                    : (tabConfig.textColor != 0 ? tabConfig.textColor : defaultTextColor);
            tabText.setTextColor(textColor);
            tabText.setTypeface(null, tabConfig.typeface >= 0 ? tabConfig.typeface : defaultTypeface);
        } else {
            tabText.setVisibility(GONE);
        }

        // 设置图标
        if (tab.getIcon() != null || tabConfig.iconRes != 0) {
            Drawable icon = tab.getIcon();
            if (icon == null && tabConfig.iconRes != 0) {
                icon = ContextCompat.getDrawable(getContext(), tabConfig.iconRes);
            }

            if (icon != null) {
                tabIcon.setImageDrawable(icon);
                tabIcon.setVisibility(VISIBLE);

                // 为图标着色
                boolean iconTintEnabled = tabConfig.iconTintEnabled != null ?
                        tabConfig.iconTintEnabled : defaultIconTintEnabled;
                if (iconTintEnabled) {
                    int iconTintColor = selected
                            ? (tabConfig.selectedTextColor != 0 ? tabConfig.selectedTextColor : defaultSelectedTextColor)
                            : (tabConfig.textColor != 0 ? tabConfig.textColor : defaultTextColor);
                    // mutate() gives this drawable its own state so tinting it does not alter
                    // other drawables loaded from the same resource; the tint follows the same
                    // selected or normal color as the text.
                    Drawable wrappedDrawable = DrawableCompat.wrap(icon.mutate());
                    DrawableCompat.setTint(wrappedDrawable, iconTintColor);
                    tabIcon.setImageDrawable(wrappedDrawable);
                }
            }
        } else {
            tabIcon.setVisibility(GONE);
        }

        // 设置显示模式
        int mode = tabConfig.mode >= 0 ? tabConfig.mode : defaultMode;

        // 重置现有的布局参数
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) tabText.getLayoutParams();
        // Margins are reset to zero on every call so a gap from an earlier mode does not linger;
        // the params objects are edited in place and reused when the views are re-added below.
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) tabIcon.getLayoutParams();

        // 设置基本的布局参数
        textParams.gravity = Gravity.CENTER;
        iconParams.gravity = Gravity.CENTER;
        textParams.setMargins(0, 0, 0, 0);
        iconParams.setMargins(0, 0, 0, 0);

        // 重置布局方向
        LinearLayout contentLayout = customView.findViewById(R.id.tab_content);
        // Modes 4 and 5 stack icon and text vertically; every other value, including unknown ones,
        // lays them out in a row.
        if (mode == MODE_ICON_TEXT_BOTTOM || mode == MODE_ICON_TEXT_TOP) {
            contentLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        // 处理间距
        float space = tabConfig.iconTextSpace > 0 ? tabConfig.iconTextSpace : defaultIconTextSpace;

        // 按显示模式排列图标和文字
        switch (mode) {
            // Visibility was set to VISIBLE earlier in this call wherever content exists, so the
            // single-content modes only hide one view and switching back restores it. The combined
            // modes remove both views and append them, after any other children of tab_content, in
            // the wanted order, with the gap on the first view's right or bottom margin; e.g.
            // MODE_TEXT_ICON_RIGHT at 15px gives text, 15px, icon.
            case MODE_TEXT_ONLY:
                tabIcon.setVisibility(GONE);
                break;
            case MODE_ICON_ONLY:
                tabText.setVisibility(GONE);
                break;
            case MODE_TEXT_ICON_RIGHT:
                textParams.rightMargin = (int) space;
                contentLayout.removeView(tabText);
                contentLayout.removeView(tabIcon);
                contentLayout.addView(tabText);
                contentLayout.addView(tabIcon);
                break;
            case MODE_TEXT_ICON_LEFT:
                iconParams.rightMargin = (int) space;
                contentLayout.removeView(tabText);
                contentLayout.removeView(tabIcon);
                contentLayout.addView(tabIcon);
                contentLayout.addView(tabText);
                break;
            case MODE_ICON_TEXT_BOTTOM:
                iconParams.bottomMargin = (int) space;
                contentLayout.removeView(tabText);
                contentLayout.removeView(tabIcon);
                contentLayout.addView(tabIcon);
                contentLayout.addView(tabText);
                break;
            case MODE_ICON_TEXT_TOP:
                textParams.bottomMargin = (int) space;
                contentLayout.removeView(tabText);
                contentLayout.removeView(tabIcon);
                contentLayout.addView(tabText);
                contentLayout.addView(tabIcon);
                break;
        }

        // 设置背景
        Drawable background = selected
                ? (tabConfig.selectedBackground != null ? tabConfig.selectedBackground : defaultSelectedBackground)
                : (tabConfig.unselectedBackground != null ? tabConfig.unselectedBackground : defaultUnselectedBackground);
        // A null result skips the call, so a tab with neither an override nor a default keeps its
        // existing background instead of being cleared.
        if (background != null) {
            tabContainer.setBackground(background);
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel, e.g. 5dp at density 2.75 is 13.75, giving 14.
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private int spToPx(int sp) {
        // scaledDensity includes the user's font scale, so sp sizes follow the system text-size
        // setting.
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return Math.round(sp * scaledDensity);
    }
}
