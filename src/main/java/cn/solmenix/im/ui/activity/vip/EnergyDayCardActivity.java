/*
 * Shows three pages of energy day cards in a ViewPager with matching tabs, and asks a page's
 * fragment to load data when that page becomes selected. The activity owns one instance of each
 * fragment. The adapter hands them out in getItem and rebinds the fields in instantiateItem, so
 * the onPageSelected listener calls OKHttp on the fragment the pager actually holds. Positions 0,
 * 1 and 2 map to the matching fragments, tab titles and OKHttp arguments 1, 2 and 3.
 */
package cn.solmenix.im.ui.activity.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.fragment.SendableFragment;
import cn.solmenix.im.ui.fragment.SendableFragment1;
import cn.solmenix.im.ui.fragment.SendableFragment2;
import cn.solmenix.im.utils.StatusBarUtil;

import com.google.android.material.tabs.TabLayout;

public class EnergyDayCardActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Created eagerly with the activity. When the fragment manager already holds fragments for
     * these pages, instantiateItem replaces these references with those instances.
     */
    private SendableFragment sendableFragment = new SendableFragment();
    private SendableFragment1 sendableFragment1 = new SendableFragment1();
    private SendableFragment2 sendableFragment2 = new SendableFragment2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_day_card);
        initView();
        initViewModel();
        getTitleBar().setTitle("能量日卡");
        getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#F8F8F8"));
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#F8F8F8"));
    }

    private void initView() {


        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Built on the support fragment manager, which keeps the page fragments attached to this
        // activity.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Takes the tab count and labels from the adapter's getCount and getPageTitle, so tabs and
        // pages stay in step.
        tabLayout.setupWithViewPager(viewPager);

// 监听页面切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滑动过程中的回调
            }

            // Runs on each page change, so swiping back to a page requests its data again.
            @Override
            public void onPageSelected(int position) {
                // 当页面切换时执行相应的操作
                switch (position) {
                    // Each position passes its own argument, from 1 for position 0 up to 3 for
                    // position 2.
                    case 0:
                        // Tab 1 被选中
                        sendableFragment.OKHttp(1);
                        break;
                    case 1:
                        // Tab 2 被选中
                        sendableFragment1.OKHttp(2);

                        break;
                    case 2:
                        // Tab 3 被选中
                        sendableFragment2.OKHttp(3);

                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 页面滚动状态改变时的回调
            }
        });


    }

    private void initViewModel() {
    }

    @Override
    public void onClick(View view) {
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem and getPageTitle; a larger value would make getItem
         * return null for the extra positions.
         */
        private static final int NUM_PAGES = 3; // 页数

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return sendableFragment;
                case 1:
                    return sendableFragment1;
                case 2:
                    return sendableFragment2;
            }
            // Reached only for positions outside 0 to 2, which the pager does not request while
            // getCount returns 3.
            return null;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem reuses a fragment the fragment manager already holds for this
            // position, which may not be the instance getItem returns. The fields are therefore
            // reassigned from its result.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    sendableFragment = (SendableFragment) fragment;
                    break;
                case 1:
                    sendableFragment1 = (SendableFragment1) fragment;
                    break;
                case 2:
                    sendableFragment2 = (SendableFragment2) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        /**
         * Read by TabLayout through setupWithViewPager to label the tabs in position order.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // 设置每个页面的标题
            switch (position) {
                case 0:
                    return "可赠送";
                case 1:
                    return "已送出";
                case 2:
                    return "已过期";
            }

            return null;
        }

    }


}
