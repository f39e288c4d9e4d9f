/*
 * Hosts six EnergyQuicklyBuyTwoFragment pages in a ViewPager tied to a TabLayout. Each page lists
 * one order status: 99 for all, then 1 to 5 for awaiting shipment, awaiting receipt, completed,
 * awaiting refund and refunded. onInitView builds the pager and tabs first, then initCreate seeds
 * each child's orderParam with page 0, size 20 and its status. Selecting a tab stores its index in
 * positions, and initTabPosition swaps a fresh OrderParam into that child. initTabPositions does
 * the same with an optional keyword, then calls request() on the child. The tab listener toggles
 * each custom tab view's indicator and bold text.
 */
package cn.solmenix.im.ui.fragment.energyquicklyorder;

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
import cn.solmenix.im.utils.BroadcastUtil;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EnergyQuicklyBuyFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();


    /**
     * Range 0 to 5. onTabSelected writes it, and both initTabPosition methods read it to pick the
     * child fragment.
     */
    public int positions = 0;//判断是第几个tab

    /**
     * Each child is created with this fragment and kept in a field, so initCreate and the tab
     * methods write its orderParam directly. fragmentList holds the same six references in tab
     * order.
     */
    private EnergyQuicklyBuyTwoFragment sellTwoFragment1 = new EnergyQuicklyBuyTwoFragment();
    private EnergyQuicklyBuyTwoFragment sellTwoFragment2 = new EnergyQuicklyBuyTwoFragment();
    private EnergyQuicklyBuyTwoFragment sellTwoFragment3 = new EnergyQuicklyBuyTwoFragment();
    private EnergyQuicklyBuyTwoFragment sellTwoFragment4 = new EnergyQuicklyBuyTwoFragment();
    private EnergyQuicklyBuyTwoFragment sellTwoFragment5 = new EnergyQuicklyBuyTwoFragment();
    private EnergyQuicklyBuyTwoFragment sellTwoFragment6 = new EnergyQuicklyBuyTwoFragment();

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
        // This order must match titleList and the status mapping in initCreate and both switches;
        // index 0 is the all-orders page with status 99.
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

        // The adapter returns the prebuilt children from fragmentList, and getPageTitle supplies
        // the text setupWithViewPager uses when creating tabs.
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

        tabLayout.setSelectedTabIndicatorHeight(0); // 隐藏默认下划线
        // Must follow setAdapter: setupWithViewPager creates one tab per adapter page, and the
        // loop below relies on those six tabs existing.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // 设置自定义布局
                tab.setCustomView(R.layout.energy_order_custom_tab_item);
                // The custom view takes over from the default tab text, so the title is set on it
                // again from titleList.
                TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                tabText.setText(titleList.get(i));
                View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                // Only tab 0 starts highlighted, matching the pager's initial page; other
                // indicators keep the custom layout's default visibility.
                if (i == 0) {
                    indicator.setVisibility(View.VISIBLE);
                    tabText.setTypeface(Typeface.DEFAULT_BOLD);
                }
                setIndicatorWidth(tabText, indicator);
            }
        }
        // 设置选中和未选中的监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored before initTabPosition runs at the end of this callback, because that
                // method switches on positions.
                positions = tab.getPosition();
                viewPager.setCurrentItem(positions);
                if (tab.getCustomView() != null) {
                    View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                    indicator.setVisibility(View.VISIBLE); // 显示下划线
                    tabText.setTypeface(Typeface.DEFAULT_BOLD); // 设置粗体
                }
//切换select的时候，执行切换方法
                initTabPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses what onTabSelected set, so exactly the selected tab shows its indicator
                // and bold text.
                if (tab.getCustomView() != null) {
                    View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                    indicator.setVisibility(View.INVISIBLE); // 隐藏下划线
                    tabText.setTypeface(Typeface.DEFAULT); // 恢复正常
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Moves the tab selection when the user swipes the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        reduceTabPadding();
    }

    private void reduceTabPadding() {
        try {
            // Reads TabLayout's private field mTabStrip by reflection and treats it as a
            // RelativeLayout. If the field is missing or inaccessible, the exception is printed
            // and tab margins stay as they were.
            Field mTabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStrip.setAccessible(true);
            RelativeLayout tabStrip = (RelativeLayout) mTabStrip.get(tabLayout);

            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabView.getLayoutParams();
                // Raw pixels, so 8 is 8 px at every screen density.
                params.leftMargin = 8; // 设置左边距（单位是像素）
                params.rightMargin = 8; // 设置右边距（单位是像素）
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置下划线宽度
     */
    private void setIndicatorWidth(TextView textView, View indicator) {
        // Posted so it runs after layout, when getWidth() returns the measured width instead of 0.
        textView.post(() -> {
            int textWidth = textView.getWidth();
            // The int cast applies before the multiplication. Example: 60 px of text at density 2
            // gives 2 dp = 4 px, so the width is 60 + 4 * 2 = 68 px; at density 1.5 it is 60 + 3 *
            // 2 = 66 px.
            int indicatorWidth = textWidth+(int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()) * 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            params.width = indicatorWidth; // 下划线宽度 = 文字宽度 + 左右内边距
            indicator.setLayoutParams(params);
        });
    }


    /**
     * Sends an intent with extra id "0" under the action string given to BroadcastUtil.
     */
    private void sendCustomBroadcast3() {
        Intent customIntentqs3 = new Intent();
        customIntentqs3.putExtra("id", "0");
        BroadcastUtil.sendBroadcast(getContext(), "EnergyQuicklyOrderActivity_upd更新", customIntentqs3);
    }

    /**
     * 页面创建的时候，默认调用
     */
    void initCreate() {
        // Each child starts at page 0 with 20 per page. The status is 99 for the all tab, then 1
        // to 5 in tab order, matching the switches below.
        sellTwoFragment1.orderParam.setPage(0);
        sellTwoFragment1.orderParam.setPageSize(20);
        sellTwoFragment1.orderParam.setStatus("99");

        sellTwoFragment2.orderParam.setPage(0);
        sellTwoFragment2.orderParam.setPageSize(20);
        sellTwoFragment2.orderParam.setStatus("1");

        sellTwoFragment3.orderParam.setPage(0);
        sellTwoFragment3.orderParam.setPageSize(20);
        sellTwoFragment3.orderParam.setStatus("2");

        sellTwoFragment4.orderParam.setPage(0);
        sellTwoFragment4.orderParam.setPageSize(20);
        sellTwoFragment4.orderParam.setStatus("3");

        sellTwoFragment5.orderParam.setPage(0);
        sellTwoFragment5.orderParam.setPageSize(20);
        sellTwoFragment5.orderParam.setStatus("4");

        sellTwoFragment6.orderParam.setPage(0);
        sellTwoFragment6.orderParam.setPageSize(20);
        sellTwoFragment6.orderParam.setStatus("5");
    }

    /**
     * 判断是哪个tab切换时候的方法
     */
    public void initTabPosition() {
        // A new OrderParam goes to the selected child on each selection, dropping any keyword and
        // page it had. This method sends no request itself.
        OrderParam orderParamtws1 = new OrderParam();
        orderParamtws1.setPage(0);
        orderParamtws1.setPageSize(20);

        // A position outside 0 to 5 matches no case, and no child is changed.
        switch (positions) {
            case 0:
                sellTwoFragment1.orderParam = orderParamtws1;
                sellTwoFragment1.orderParam.setStatus("99");
                break;
            case 1:
                sellTwoFragment2.orderParam = orderParamtws1;
                sellTwoFragment2.orderParam.setStatus("1");
                break;
            case 2:
                sellTwoFragment3.orderParam = orderParamtws1;
                sellTwoFragment3.orderParam.setStatus("2");
                break;
            case 3:
                sellTwoFragment4.orderParam = orderParamtws1;
                sellTwoFragment4.orderParam.setStatus("3");
                break;
            case 4:
                sellTwoFragment5.orderParam = orderParamtws1;
                sellTwoFragment5.orderParam.setStatus("4");
                break;
            case 5:
                sellTwoFragment6.orderParam = orderParamtws1;
                sellTwoFragment6.orderParam.setStatus("5");
                break;
        }
    }

    /**
     * 当搜索的时候 执行方法
     */
    public void initTabPositions(String keyWord) {
        OrderParam orderParamtws = new OrderParam();
        orderParamtws.setPage(0);
        orderParamtws.setPageSize(20);
        // A null or empty keyword leaves the keyword unset on the new param.
        if (keyWord != null && !keyWord.equals("")) {
            orderParamtws.setKeyword(keyWord);
        }
        switch (positions) {
            case 0:
                sellTwoFragment1.orderParam = orderParamtws;
                sellTwoFragment1.orderParam.setStatus("99");
                // Unlike initTabPosition, each case here calls request() on the child right after
                // installing the param, so the search runs at once.
                sellTwoFragment1.request();
                break;
            case 1:
                sellTwoFragment2.orderParam = orderParamtws;
                sellTwoFragment2.orderParam.setStatus("1");
                sellTwoFragment2.request();
                break;
            case 2:
                sellTwoFragment3.orderParam = orderParamtws;
                sellTwoFragment3.orderParam.setStatus("2");
                sellTwoFragment3.request();
                break;
            case 3:
                sellTwoFragment4.orderParam = orderParamtws;
                sellTwoFragment4.orderParam.setStatus("3");
                sellTwoFragment4.request();
                break;
            case 4:
                sellTwoFragment5.orderParam = orderParamtws;
                sellTwoFragment5.orderParam.setStatus("4");
                sellTwoFragment5.request();
                break;
            case 5:
                sellTwoFragment6.orderParam = orderParamtws;
                sellTwoFragment6.orderParam.setStatus("5");
                sellTwoFragment6.request();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
