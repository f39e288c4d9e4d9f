/*
 * Shows a two-page pager whose pages are both QuicklyShopTwoFragment lists, the first queried with
 * type "1" and the second with type "0", and controls their query parameters from outside.
 * onInitView binds the views, builds the adapter and custom tabs, sets each child's type, then
 * registers one receiver for two broadcast actions. The selected tab index is kept in positions,
 * and initTabPosition and initTabPositions use it to give the matching child a fresh page-0
 * OrderParam; initTabPositions also sets a keyword and requests at once. The receiver reloads
 * whichever child its action names, and onDestroy unregisters it.
 */
package cn.solmenix.im.ui.fragment.sellquickly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
 * 快卖店铺
 */
public class QuicklyShopFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * 用于容纳所有Fragment的容器
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * 用于容纳Fragment所对应的Title
     */
    private List<String> titleList = new ArrayList<>();

    /**
     * Both children are created with the parent so initCreate, the tab listener and the receiver
     * can set their orderParam directly.
     */
    private QuicklyShopTwoFragment sellTwoFragment1 = new QuicklyShopTwoFragment();
    private QuicklyShopTwoFragment sellTwoFragment2 = new QuicklyShopTwoFragment();

    /**
     * Index of the selected tab, written only in onTabSelected; it starts at 0 to match the first
     * page.
     */
    public int positions = 0;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        tabLayout = (TabLayout) findView(R.id.customTabLayout);//TabLayout
        viewPager = (ViewPager) findView(R.id.vp_tab);//ViewPager
        initViewPagerAndTab();
        // The child's own onInitView resets page and keyword but not type, so the type each child
        // sends comes from here.
        initCreate();
        // The same receiver object is used for both actions, and onReceive tells them apart by the
        // action string.
        getActivity().registerReceiver(payResultReceiver, new IntentFilter("QuicklyShopTwoFragment1_res更新"));
        getActivity().registerReceiver(payResultReceiver, new IntentFilter("QuicklyShopTwoFragment2_res更新"));
    }

    private void initViewPagerAndTab() {

        fragmentList.add(sellTwoFragment1);
        fragmentList.add(sellTwoFragment2);

        titleList.add("在卖");
        titleList.add("仓库");

        //ViewPager的适配器
        FragmentPagerAdapter fragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            // Pages are the prebuilt instances, so index 0 is the type "1" list and index 1 the
            // type "0" list, matching titleList.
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
        };
        viewPager.setAdapter(fragmentAdapter);
        // The custom tab view draws its own indicator, so the built-in one is hidden.
        tabLayout.setSelectedTabIndicatorHeight(0);//不需要绘制指示器

        tabLayout.setupWithViewPager(viewPager);

        // Tabs exist only after setupWithViewPager, one per adapter page, so this loop must follow
        // it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            // The custom layout must hold a tab_text TextView and a tab_indicator whose layout
            // params are RelativeLayout.LayoutParams, or the cast in setIndicatorWidth fails.
            tab.setCustomView(R.layout.energy_order_custom_tab_item);

            TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tabTitle.setText(titleList.get(i));

            View indicatorView = tab.getCustomView().findViewById(R.id.tab_indicator);

            // Only the first tab is marked selected here; the other keeps whatever state the
            // layout gives it.
            if (i == 0) {
                indicatorView.setVisibility(View.VISIBLE);
                tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }
            setIndicatorWidth(tabTitle, indicatorView);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // positions is updated before initTabPosition, which reads it to pick the child.
                positions = tab.getPosition();
                viewPager.setCurrentItem(positions);
                if (tab.getCustomView() != null) {
                    View tabIndicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    tabIndicator.setVisibility(View.VISIBLE);
                    tab_text.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // The selected child gets a fresh page-0 parameter without a keyword, but no
                // request is sent here.
                initTabPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    View tabIndicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    tabIndicator.setVisibility(View.INVISIBLE);
                    tab_text.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Swiping pages selects the matching tab, which in turn runs onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        reduceTabPadding();//设置tab之间的间距
    }

    private void reduceTabPadding() {
        //设置tab之间的间距
        try {
            // TabLayout's private strip is read by field name through reflection; if the field is
            // absent, the exception is printed and the default spacing stays.
            Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            RelativeLayout linearLayout = (RelativeLayout) field.get(tabLayout);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
                // These margins are raw pixels, not dp.
                layoutParams.leftMargin = 8;
                layoutParams.rightMargin = 8;
                child.setLayoutParams(layoutParams);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The width is read inside post because a view's width is 0 until it has been laid out.
     */
    private void setIndicatorWidth(TextView tabText, final View tabIndicator) {

        // 得到准确的宽度。需要在绘制界面完成后，再去得到准确的宽度
        tabText.post(() -> {
            // 获得标题栏的宽度
            int tabTextWidth = tabText.getWidth();
            int pxValue = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
            // The indicator is the text width plus 2dp on each side; at density 3, pxValue is 6,
            // so a 120px title gives a 132px indicator.
            layoutParams.width = tabTextWidth + pxValue * 2;
            tabIndicator.setLayoutParams(layoutParams);
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_quickly_shop;
    }

    /**
     * The pairing of page 0 with type "1" and page 1 with type "0" is repeated in initTabPosition,
     * initTabPositions and the receiver.
     */
    void initCreate() {
        sellTwoFragment1.orderParam.setPage(0);
        sellTwoFragment1.orderParam.setType("1");
        sellTwoFragment2.orderParam.setPage(0);
        sellTwoFragment2.orderParam.setType("0");
    }

    /**
     * 重置当前页的查询参数
     */
    public void initTabPosition() {
        // A new object, rather than resetting fields, also drops any keyword left from an earlier
        // search.
        OrderParam orderParam = new OrderParam();
        orderParam.setPage(0);
        // A position other than 0 or 1 matches no case, and nothing changes.
        switch (positions) {
            case 0:
                sellTwoFragment1.orderParam = orderParam;
                sellTwoFragment1.orderParam.setType("1");
                break;
            case 1:
                sellTwoFragment2.orderParam = orderParam;
                sellTwoFragment2.orderParam.setType("0");
                break;
        }
    }

    /**
     * 刷新下方标题页
     */
    public void initTabPositions(String keyWord) {
        OrderParam orderParam = new OrderParam();
        orderParam.setPage(0);
        // A null or empty keyword leaves the keyword unset, so the query is unfiltered.
        if(keyWord!=null&&!keyWord.equals("")){
            orderParam.setKeyword(keyWord);
        }
        switch (positions) {
            case 0:
                sellTwoFragment1.orderParam = orderParam;
                sellTwoFragment1.orderParam.setType("1");
                // Unlike initTabPosition, this reloads the visible child at once.
                sellTwoFragment1.request();
                break;
            case 1:
                sellTwoFragment2.orderParam = orderParam;
                sellTwoFragment2.orderParam.setType("0");
                sellTwoFragment2.request();
                break;
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The fresh parameter drops any keyword, and an action matching neither string is
            // ignored.
            OrderParam orderParam = new OrderParam();
            if ("QuicklyShopTwoFragment1_res更新".equals(intent.getAction())) {
                sellTwoFragment1.orderParam = orderParam;
                sellTwoFragment1.orderParam.setType("1");
                sellTwoFragment1.orderParam.setPage(0);
                sellTwoFragment1.request();
            } else if ("QuicklyShopTwoFragment2_res更新".equals(intent.getAction())) {
                sellTwoFragment2.orderParam = orderParam;
                sellTwoFragment2.orderParam.setType("0");
                sellTwoFragment2.orderParam.setPage(0);
                sellTwoFragment2.request();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver removes every filter registered for this receiver, so this one call
        // covers both actions.
        getActivity().unregisterReceiver(payResultReceiver);
    }
}
