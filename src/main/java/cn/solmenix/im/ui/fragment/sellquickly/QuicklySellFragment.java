/*
 * Shows a seller's quick-sell orders as six swipeable pages. Each page is its own
 * QuicklySellTwoFragment, and each loads orders for one status code. The constructor builds the
 * six children and keeps them in fields. onInitView wires them to a ViewPager and a TabLayout that
 * draws its own indicator, then initCreate gives each child its first query. A tab listener
 * records the selected index in positions. initTabPosition and initTabPositions read that index to
 * replace the query of only the visible child. initTabPositions also takes a search keyword and
 * reloads that child at once.
 */
package cn.solmenix.im.ui.fragment.sellquickly;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solmenix.im.R;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.fragment.BaseFragment;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 快速售卖订单 框架 设置6个子视图
 */
public class QuicklySellFragment extends BaseFragment {
    /**
     * fragmentList and titleList are parallel lists: entry i of one belongs with entry i of the
     * other. Both back the adapter and the custom-tab loop.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    public QuicklySellTwoFragment sellTwoFragment1;
    public QuicklySellTwoFragment sellTwoFragment2;
    public QuicklySellTwoFragment sellTwoFragment3;
    public QuicklySellTwoFragment sellTwoFragment4;
    public QuicklySellTwoFragment sellTwoFragment5;
    public QuicklySellTwoFragment sellTwoFragment6;
    /**
     * Holds the index of the last selected tab. The tab listener writes it, and initTabPosition
     * and initTabPositions read it. It stays 0 until a tab is selected, which matches the first
     * page.
     */
    public int positions = 0;

    /**
     * The children are created here, not in onInitView, so each child's orderParam already exists
     * when initCreate writes into it and when the public methods below are called.
     */
    public QuicklySellFragment() {
        this.sellTwoFragment1 = new QuicklySellTwoFragment();
        this.sellTwoFragment2 = new QuicklySellTwoFragment();
        this.sellTwoFragment3 = new QuicklySellTwoFragment();
        this.sellTwoFragment4 = new QuicklySellTwoFragment();
        this.sellTwoFragment5 = new QuicklySellTwoFragment();
        this.sellTwoFragment6 = new QuicklySellTwoFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_quickly_sell;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        tabLayout = (TabLayout) findView(R.id.customTabLayout);
        viewPager = (ViewPager) findView(R.id.vp_tab);
        initViewPagerAndTab();
        initCreate();
    }

    private void initViewPagerAndTab() {
        // 添加 Fragment 实例
        fragmentList.add(sellTwoFragment1);
        fragmentList.add(sellTwoFragment2);
        fragmentList.add(sellTwoFragment3);
        fragmentList.add(sellTwoFragment4);
        fragmentList.add(sellTwoFragment5);
        fragmentList.add(sellTwoFragment6);

        titleList.add("全部");
        titleList.add("待发货");
        titleList.add("待收货");
        titleList.add("已完成");
        titleList.add("待退款");
        titleList.add("已退款");

        // 设置 ViewPager 的适配器
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });

        // The built-in indicator is hidden because each tab's custom layout has its own indicator
        // view, which this class shows and hides itself.
        tabLayout.setSelectedTabIndicatorHeight(0); // 隐藏默认的 indicator
        // 将 TabLayout 与 ViewPager 关联
        tabLayout.setupWithViewPager(viewPager);

        // 为每个 Tab 设置自定义视图
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.energy_order_custom_tab_item);
                TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                tabText.setText(titleList.get(i));
                View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                if (i == 0) {
                    indicator.setVisibility(View.VISIBLE);
                    tabText.setTypeface(Typeface.DEFAULT_BOLD); // 默认选中第一个 Tab
                }
                setIndicatorWidth(tabText, indicator);
            }
        }

        // Keeps the custom look in step with selection: the selected tab gets a visible indicator
        // and bold text, and the unselected tab gets an invisible indicator and normal text.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position must be stored before initTabPosition runs, because that method
                // switches on this field.
                positions = tab.getPosition();
                // 处理选择事件
                viewPager.setCurrentItem(positions);
                if (tab.getCustomView() != null) {
                    View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                    indicator.setVisibility(View.VISIBLE);
                    tabText.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // Gives the newly selected child a fresh query at page 0 with no keyword, so a
                // search made on another tab does not carry over. It does not send a request
                // itself.
                initTabPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                    indicator.setVisibility(View.INVISIBLE);
                    tabText.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 可选：处理 Tab 被重新选中时的事件
            }
        });

        // 监听 ViewPager 页面滑动事件，同步更新 TabLayout
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        reduceTabPadding(); // 反射获取 TabStrip，减少内边距
    }

    // 反射获取 TabStrip，减少内边距
    private void reduceTabPadding() {
        try {
            // 反射获取 mTabStrip 字段
            Field tabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            tabStripField.setAccessible(true);
            RelativeLayout tabStrip = (RelativeLayout) tabStripField.get(tabLayout);

            // 遍历每个 Tab，减少左右 margin
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabView.getLayoutParams();
                params.leftMargin = 8;  // 设置左边距为 8
                params.rightMargin = 8; // 设置右边距为 8
                tabView.setLayoutParams(params);
                tabView.invalidate();  // 重新绘制 Tab
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setIndicatorWidth(TextView tabText, View indicator) {
        // The width is read inside a posted Runnable, so it runs after layout, when getWidth
        // returns the measured width rather than 0. Example: at density 3.0, 2dp is 6px, so text
        // 120px wide gives an indicator 120 + 6*2 = 132px wide.
        tabText.post(new Runnable() {
            @Override
            public void run() {
                // 获取 TextView 的宽度
                int textWidth = tabText.getWidth();
                // 设置分割线宽度为 TextView 宽度加上一定的边距
                int extraWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()); // 加上 2dp 边距
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                params.width = textWidth + (extraWidth * 2); // 总宽度 = 文本宽度 + 边距 * 2
                indicator.setLayoutParams(params);
            }
        });
    }

    /**
     * Each child gets page 0, page size 20 and a status code in tab order. The first tab gets "99"
     * and the next five get "1" through "5", matching titleList by index.
     */
    void initCreate() {
        //执行默认的
        sellTwoFragment1.orderParam.setPage(0);
        sellTwoFragment1.orderParam.setPageSize(20);
        //全部
        sellTwoFragment1.orderParam.setStatus("99");

        sellTwoFragment2.orderParam.setPage(0);
        sellTwoFragment2.orderParam.setPageSize(20);
        //待发货
        sellTwoFragment2.orderParam.setStatus("1");
        sellTwoFragment3.orderParam.setPage(0);
        sellTwoFragment3.orderParam.setPageSize(20);
        //待收货
        sellTwoFragment3.orderParam.setStatus("2");

        sellTwoFragment4.orderParam.setPage(0);
        sellTwoFragment4.orderParam.setPageSize(20);
        //已完成
        sellTwoFragment4.orderParam.setStatus("3");
        sellTwoFragment5.orderParam.setPage(0);
        sellTwoFragment5.orderParam.setPageSize(20);
        //待退款4
        sellTwoFragment5.orderParam.setStatus("4");

        sellTwoFragment6.orderParam.setPage(0);
        sellTwoFragment6.orderParam.setPageSize(20);
        //已退款5
        sellTwoFragment6.orderParam.setStatus("5");
    }

    /**
     * A new OrderParam is built on every call and replaces the child's object rather than editing
     * it, so any keyword is dropped. A positions value outside 0 to 5 matches no case, and nothing
     * changes.
     */
    public void initTabPosition() {
        OrderParam orderParams = new OrderParam();
        orderParams.setPage(0);
        orderParams.setPageSize(20);
        switch (positions) {
            case 0:
                sellTwoFragment1.orderParam = orderParams;
                sellTwoFragment1.orderParam.setStatus("99");
                break;
            case 1:
                sellTwoFragment2.orderParam = orderParams;
                sellTwoFragment2.orderParam.setStatus("1");
                break;
            case 2:
                sellTwoFragment3.orderParam = orderParams;
                sellTwoFragment3.orderParam.setStatus("2");
                break;
            case 3:
                sellTwoFragment4.orderParam = orderParams;
                sellTwoFragment4.orderParam.setStatus("3");
                break;
            case 4:
                sellTwoFragment5.orderParam = orderParams;
                sellTwoFragment5.orderParam.setStatus("4");
                break;
            case 5:
                sellTwoFragment6.orderParam = orderParams;
                sellTwoFragment6.orderParam.setStatus("5");
                break;
        }
    }

    /**
     * 按关键字重新加载当前标签页的订单
     * @param keyWord 搜索关键字
     */
    public void initTabPositions(String keyWord) {
        OrderParam orderParams = new OrderParam();
        orderParams.setPage(0);
        orderParams.setPageSize(20);
        if (keyWord != null && !keyWord.equals("")) {
            orderParams.setKeyword(keyWord);
        }
        switch (positions) {
            case 0:
                sellTwoFragment1.orderParam = orderParams;
                sellTwoFragment1.orderParam.setStatus("99");
                sellTwoFragment1.request();
                break;
            case 1:
                sellTwoFragment2.orderParam = orderParams;
                sellTwoFragment2.orderParam.setStatus("1");
                sellTwoFragment2.request();
                break;
            case 2:
                sellTwoFragment3.orderParam = orderParams;
                sellTwoFragment3.orderParam.setStatus("2");
                sellTwoFragment3.request();
                break;
            case 3:
                sellTwoFragment4.orderParam = orderParams;
                sellTwoFragment4.orderParam.setStatus("3");
                sellTwoFragment4.request();
                break;
            case 4:
                sellTwoFragment5.orderParam = orderParams;
                sellTwoFragment5.orderParam.setStatus("4");
                sellTwoFragment5.request();
                break;
            case 5:
                sellTwoFragment6.orderParam = orderParams;
                sellTwoFragment6.orderParam.setStatus("5");
                sellTwoFragment6.request();
                break;
        }
    }
}
