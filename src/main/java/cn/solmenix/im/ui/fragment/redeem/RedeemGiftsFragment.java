/*
 * Hosts a two-page gift screen: a ViewPager with two child fragments under a TabLayout with custom
 * tab views, a debounced search box, and buttons that open the add and management activities.
 * onInitView binds the views, builds the pager and tabs, and then wires the click and text
 * listeners. The selected tab index is kept in positions. The tab listener writes it, and both the
 * management button and the search read it to choose a status value or a child fragment. Search
 * text reaches the current child's initOK after a 300 ms pause, and an empty query is sent as
 * null.
 */
package cn.solmenix.im.ui.fragment.redeem;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.solmenix.im.R;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.activity.redeem.RedeemAddActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemGiftsGoodsSelectActivity;
import cn.solmenix.im.ui.adapter.RedeemGiftsAdapter;
import cn.solmenix.im.ui.fragment.BaseFragment;
import cn.solmenix.im.ui.widget.ClearWriteEditText;

import com.google.android.material.tabs.TabLayout;

import io.rong.imkit.utils.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class RedeemGiftsFragment extends BaseFragment  {
    private TextView tv_complete;
    private TextView tv_gl;
    private RecyclerView rv_choose_shops;
    private RelativeLayout re_setting;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tv_back;
    private OrderParam orderParam=new OrderParam();
    private RedeemGiftsAdapter quicklySellAdapter;
    private ArrayList<RedeemGifts.ResultBean> lists = new ArrayList<>();
    private ArrayList<RedeemGifts.ResultBean> list = new ArrayList<>();
    private boolean finish=false;
    private boolean finishss=false;
    private ArrayList<Integer> integersOld=new ArrayList<>();
    private ArrayList<Integer> integerIdDel=new ArrayList<>();
    private ArrayList<Integer> integerGoodsIdDel=new ArrayList<>();
    /**
     * Index of the selected tab. It starts at 0 and is written only in onTabSelected. Readers act
     * only on the values 0 and 1.
     */
    private int positions;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * These instances may be swapped in initViewPagerAndTab for restored ones, so the fields
     * always point at the fragments the pager actually shows.
     */
    private GiftsTwoFragment1 sellTwoFragment1 = new GiftsTwoFragment1();
    private GiftsTwoFragment2 sellTwoFragment2 = new GiftsTwoFragment2();
    private ClearWriteEditText et_search;
    /**
     * Holds the last posted search task so the next keystroke can cancel it before it runs.
     */
    private Runnable searchRunnable;
    private static final long DEBOUNCE_DELAY = 300; // 延迟时间（毫秒）
    /**
     * Bound to the main looper, so posted searches run on the UI thread and may touch the child
     * fragments directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {

        tv_complete = findView(R.id.tv_complete);
        rv_choose_shops = findView(R.id.rv_choose_shops);
        tv_gl = findView(R.id.tv_gl);
        re_setting = findView(R.id.re_setting);
        tabLayout = findView(R.id.customTabLayout);
        viewPager = findView(R.id.vp_tab);
        tv_back = findView(R.id.tv_back);
        // The tabs are built before initClick assigns et_search. The tab listener reads et_search
        // only on later user selections, so it must be set before any tab can change.
        initViewPagerAndTab();
        initClick();
    }


    private void initClick() {
        //添加兑换礼品项目
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),RedeemAddActivity.class);
                getContext().startActivity(intent);


            }
        });
        //返回
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //管理
        tv_gl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),RedeemGiftsGoodsSelectActivity.class);
                // Tab 0 opens the management screen with status 1 and tab 1 with status 0. Any
                // other index adds no extra.
                if (positions==0){
                    intent.putExtra("status",1);
                }else if (positions==1){
                    intent.putExtra("status",0);
                }
                startActivity(intent);

            }
        });
        //搜索
        et_search = findView(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 移除之前的延迟任务
                if (searchRunnable != null) {
                    // Each keystroke cancels the pending search and schedules a new one. Typing
                    // "a", "ab", "abc" within 300 ms of each other runs performSearch only once,
                    // with "abc".
                    handler.removeCallbacks(searchRunnable);
                }

                // 创建新的延迟任务
                searchRunnable = () -> {
                    // 在这里处理实际的搜索逻辑
                    performSearch(s.toString());
                };

                // 设置延迟时间
                handler.postDelayed(searchRunnable, DEBOUNCE_DELAY);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });


    }
    private void performSearch(String query) {
        //访问存储
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
         // Below API 33 the search goes ahead only when requestPermissions reports true. On API 33
         // and above the check is skipped entirely.
         boolean flag = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionCheckUtil.requestPermissions(getActivity(), permission);
         if(flag){
             return;
         }
        // 实际的搜索逻辑
        if (positions==0){
            // An empty query is passed as null rather than "". The child fragment then gets null
            // when the box is cleared.
            if (query.equals("")){
                sellTwoFragment1.initOK(null);
            }else {
                sellTwoFragment1.initOK(query);
            }

        }else if (positions==1){
            if (query.equals("")){
                sellTwoFragment2.initOK(null);
            }else {
                sellTwoFragment2.initOK(query);
            }
        }


    }


    private void initViewPagerAndTab() {
        // 重建后复用已恢复的子Fragment
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof GiftsTwoFragment1) {
                sellTwoFragment1 = (GiftsTwoFragment1) f;
            } else if (f instanceof GiftsTwoFragment2) {
                sellTwoFragment2 = (GiftsTwoFragment2) f;
            }
        }
        // List order fixes the page index: fragment 1 is page 0 and fragment 2 is page 1, matching
        // the positions checks in performSearch and the click handler.
        fragmentList.add(sellTwoFragment1);
        fragmentList.add(sellTwoFragment2);
        titleList.add("在售");
        titleList.add("仓库");
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
        viewPager.setAdapter(pagerAdapter);

        // 隐藏默认指示器并设置自定义指示器
        tabLayout.setSelectedTabIndicatorHeight(0);
        // setupWithViewPager builds the tabs from the adapter's page titles. The loop below
        // therefore runs afterwards to replace each tab's view.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The custom view supplies its own title and indicator. Only tab 0 is styled as
                // selected here, because the selection listener is not attached yet.
                tab.setCustomView(R.layout.energy_order_custom_tab_item);
                TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_text);
                tabTitle.setText(titleList.get(i));

                // 获取指示器视图
                View indicatorView = tab.getCustomView().findViewById(R.id.tab_indicator);

                // 默认选中第一个tab
                if (i == 0) {
                    indicatorView.setVisibility(View.VISIBLE);
                    tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
                }

                // 设置指示器宽度为自定义标题宽度加8dp
                setIndicatorWidth(tabTitle, indicatorView);
            }
        }

        // 设置Tab选中监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // positions is updated before et_search is cleared below. The resulting debounced
                // empty search then reaches the newly selected child.
                positions = tab.getPosition();
                viewPager.setCurrentItem(positions);

                if (tab.getCustomView() != null) {
                    View indicatorView = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_text);

                    // 显示指示器并设置文字加粗
                    indicatorView.setVisibility(View.VISIBLE);
                    tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
                }
                if (tab.getPosition() == 0) {
                    // The management button label follows the tab: index 0 and 1 each get their
                    // own label, and other indices leave it unchanged.
                    tv_gl.setText("批量下架");
                }else if (tab.getPosition() ==1){
                    tv_gl.setText("批量删除");
                }
                // Clearing the box fires the TextWatcher. After 300 ms the new tab receives
                // initOK(null), so a query typed on one tab does not carry over.
                et_search.setText("");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses the selected styling: the indicator is hidden and the title returns to
                // normal weight.
                if (tab.getCustomView() != null) {
                    View indicatorView = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_text);

                    // 隐藏指示器并恢复文字正常
                    indicatorView.setVisibility(View.INVISIBLE);
                    tabTitle.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // No action needed
            }
        });

        // 同步ViewPager和TabLayout的滑动
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // 减少Tab之间的间距
        reduceTabPadding();
    }

    private void setIndicatorWidth(TextView tabTitle, View indicatorView) {
        // 获取标题文本的宽度
        tabTitle.post(() -> {
            // Posting waits until the title has been laid out, so getWidth returns its measured
            // size. With a 100 px title at density 2.0, 4 dp becomes 8 px and the indicator gets
            // 116 px.
            int titleWidth = tabTitle.getWidth();
            int additionalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            // 设置指示器宽度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            params.width = titleWidth + 2 * additionalWidth; // 标题宽度加上8dp
            indicatorView.setLayoutParams(params);
        });
    }

    private void reduceTabPadding() {
        try {
            // 通过Tab容器设置Tab的margin
            ViewGroup mTabStrip = (ViewGroup) tabLayout.getChildAt(0);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                // These margins are raw pixels, not dp, so the on-screen gap shrinks on denser
                // screens.
                layoutParams.leftMargin = 8; // 减少左边间距
                layoutParams.rightMargin = 8; // 减少右边间距
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }





    @Override
    protected int getLayoutResId() {
        // Supplies the layout that BaseFragment uses for this fragment.
        return R.layout.fragment_redeem_gifts;
    }





}
