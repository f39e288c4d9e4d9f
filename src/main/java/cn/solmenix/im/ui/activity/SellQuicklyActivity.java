/*
 * Hosts the quick-sell screen: a ViewPager with a publish fragment on page 0 and a shop fragment
 * on page 1, kept in step with a bottom tab bar in both directions. The tab ids come from tabsMap
 * in insertion order, and each id also indexes the tab name array, the tab drawable list and the
 * fragment list, so these must stay aligned. Typing in the search box is debounced on the
 * main-thread handler and sent to the fragment of the selected tab. The export button passes the
 * current search text to whichever sub-page the sell fragment is showing, once storage access is
 * settled.
 */
package cn.solmenix.im.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.fragment.sellquickly.QuicklySellFragment;
import cn.solmenix.im.ui.fragment.sellquickly.QuicklyShopFragment;
import cn.solmenix.im.ui.view.MainBottomTabGroupView;
import cn.solmenix.im.ui.widget.ClearWriteEditText;
import cn.solmenix.im.ui.widget.TabGroupView;
import cn.solmenix.im.ui.widget.TabItem;
import cn.solmenix.im.utils.PermissionUtils;

import io.rong.imkit.utils.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SellQuicklyActivity extends BaseActivity {
    public static final String PARAMS_TAB_INDEX = "tab_index";//快卖下标
    public static final String SELL = "sell";
    public static final String SHOP = "shop";

    private ClearWriteEditText et_search;
    /**
     * Maps each tab key to its page index; it must be filled before initTabs runs, which happens
     * at the start of onCreate.
     */
    private LinkedHashMap<String, Integer> tabsMap = new LinkedHashMap<>();
    /**
     * These fields may be replaced by the instances the pager really attaches; see instantiateItem
     * below.
     */
    private QuicklySellFragment quicklySellFragment = new QuicklySellFragment();//发布
    private QuicklyShopFragment quicklyShopFragment = new QuicklyShopFragment();//店铺
    private LinearLayout layout_head, sell_top, mergeShipmentsButton, exportButton;
    private TextView tv_title, tv_back;
    private ViewPager vpFragmentContainer;
    private MainBottomTabGroupView tabGroupView;
    /**
     * False until the first onResume, so the search box is cleared only when the screen comes
     * back, not when it first opens.
     */
    private boolean isFirst = false;
    private String[] tabNameList;
    private List<Fragment> fragments = new ArrayList<>();
    private int state;
    /**
     * Bound to the main looper, so delayed searches run on the UI thread and can touch the
     * fragments directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable searchRunnable;
    private static final long DEBOUNCE_DELAY = 300; // 防抖延迟（毫秒）
    /**
     * 请求码：写入外部存储权限。
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabsMap.put(SELL, 0);
        tabsMap.put(SHOP, 1);
        setContentView(R.layout.activity_sell_quickly);
        // With no extra, the screen opens on the SELL tab, index 0.
        int tabCategoryIndex = getIntent().getIntExtra(PARAMS_TAB_INDEX, tabsMap.get(SELL));
        tabGroupView = (MainBottomTabGroupView) findViewById(R.id.tg_bottom_tabs);
        vpFragmentContainer = (ViewPager) findViewById(R.id.vp_main_container);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_search = (ClearWriteEditText) findViewById(R.id.et_search);
        sell_top = (LinearLayout) findViewById(R.id.sell_top);
        mergeShipmentsButton = findViewById(R.id.hbfh);
        exportButton = findViewById(R.id.dcdd);
        layout_head = (LinearLayout) findViewById(R.id.layout_head);
        initTabs();
        // The pager gets its adapter before the starting tab is selected, so the requested index
        // has a page to move to.
        initFragmentViewPager();
        tabGroupView.setSelected(tabCategoryIndex);
        initOnClick();
        // onPageSelected reports only page changes, so the header row's visibility for the
        // starting page is set here.
        sell_top.setVisibility(vpFragmentContainer.getCurrentItem() == 0 ? View.VISIBLE : View.INVISIBLE);
        state = getIntent().getIntExtra("state", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // Returning from another screen, for example after opening merge shipments, starts
            // with an empty search.
            et_search.setText("");
        }
        isFirst = true;
    }

    private void initOnClick() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //合并
        mergeShipmentsButton.setOnClickListener(view -> {
            startActivity(new Intent(SellQuicklyActivity.this, MergeShipmentsActivity.class));
        });

        //导出
        exportButton.setOnClickListener(view -> {
            // 检查是否处于快速点击状态，防止重复点击。
            if (isFastClick()) return;
            // Export runs below Android 6 or when storage permission is held; otherwise storage
            // permission is requested and nothing is exported on this click.
            if (!PermissionUtils.isMarshmallowOrAbove() || PermissionUtils.checkStoragePermission(SellQuicklyActivity.this)) {
                //有权限
                String searchStr = et_search.getText().toString();
                // positions names the sub-page open inside the sell fragment; values 0 to 5 map to
                // sellTwoFragment1 to sellTwoFragment6, and any other value exports nothing.
                switch (quicklySellFragment.positions) {
                    case 0:
                        quicklySellFragment.sellTwoFragment1.onHttp(searchStr);
                        break;
                    case 1:
                        quicklySellFragment.sellTwoFragment2.onHttp(searchStr);
                        break;
                    case 2:
                        quicklySellFragment.sellTwoFragment3.onHttp(searchStr);
                        break;
                    case 3:
                        quicklySellFragment.sellTwoFragment4.onHttp(searchStr);
                        break;
                    case 4:
                        quicklySellFragment.sellTwoFragment5.onHttp(searchStr);
                        break;
                    case 5:
                        quicklySellFragment.sellTwoFragment6.onHttp(searchStr);
                        break;

                }
            } else {
                // 请求WRITE_EXTERNAL_STORAGE权限。
                PermissionUtils.requestStoragePermission(SellQuicklyActivity.this);
            }
        });

        et_search.addCommonTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                // 移除之前的搜索任务
                if (searchRunnable != null) {
                    // Each new keystroke cancels the search still waiting from the previous one.
                    handler.removeCallbacks(searchRunnable);
                }

                // 创建新的搜索任务
                searchRunnable = () -> performSearch(charSequence.toString());

                // 设置防抖延迟
                handler.postDelayed(searchRunnable, DEBOUNCE_DELAY);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
        });
    }

    // 执行搜索
    private void performSearch(String searchText) {

        // 检查是否已经拥有写入外部存储权限。
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // 如果SDK版本等于或高于Tiramisu（API 33），则假设已经获得权限。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PermissionCheckUtil.requestPermissions(SellQuicklyActivity.this, PERMISSIONS)) {
            // Only one of the two checks can match, because the selected id is 0 or 1.
            if (tabGroupView.getSelectedItemId() == 1) {
                quicklyShopFragment.initTabPositions(searchText);
            }
            if (tabGroupView.getSelectedItemId() == 0) {
                quicklySellFragment.initTabPositions(searchText);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE && resultCode == RESULT_OK) {
            data.getStringExtra("orderNum");
            data.getBooleanExtra("b", false);
        }
    }
    private void initTabs() {
        List<TabItem> tabs = new ArrayList<TabItem>();
        tabNameList = getResources().getStringArray(R.array.tab_names_quickly_sell);
        List<TabItem.AnimationDrawableBean> animationDrawableBeans = new ArrayList<TabItem.AnimationDrawableBean>();

        animationDrawableBeans.add(new TabItem.AnimationDrawableBean(R.drawable.quickly_sell_mai, R.drawable.tab_quickly_sell_list));
        animationDrawableBeans.add(new TabItem.AnimationDrawableBean(R.drawable.quickly_shop, R.drawable.tab_quickly_shop_list));

        // LinkedHashMap keeps insertion order, so the tabs are built as SELL (id 0) then SHOP (id
        // 1). Each id picks its name and drawable by position, so the string array must hold at
        // least two entries.
        for (Map.Entry<String, Integer> entry : tabsMap.entrySet()) {
            TabItem tabItem = new TabItem();
            tabItem.id = entry.getValue();
            tabItem.text = tabNameList[entry.getValue()];
            tabItem.animationDrawable = animationDrawableBeans.get(entry.getValue());
            tabs.add(tabItem);
        }
        TabGroupView.OnTabSelectedListener mOnTabSelectedListener = new TabGroupView.OnTabSelectedListener() {
            @Override
            public void onSelected(View view, TabItem item) {
                // Tab ids equal page indexes, so a tab click moves the pager straight to the
                // matching fragment.
                vpFragmentContainer.setCurrentItem(item.id);
            }
        };
        tabGroupView.initView(tabs, mOnTabSelectedListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragmentViewPager() {
        fragments.add(quicklySellFragment);
        fragments.add(quicklyShopFragment);
        // With this behavior only the visible fragment reaches the resumed state; the other is
        // held at started.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The base adapter first looks up a fragment already held by the FragmentManager,
                // as after the activity is recreated, and calls getItem only if none exists.
                // Writing the result back into the list and the fields keeps search and export
                // aimed at the fragment that is actually attached.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                if (position == 0) {
                    quicklySellFragment = (QuicklySellFragment) fragment;
                } else {
                    quicklyShopFragment = (QuicklyShopFragment) fragment;
                }
                return fragment;
            }
        };
        vpFragmentContainer.setAdapter(adapter);
        // The limit equals the page count, 2, so both fragments stay created and either can
        // receive a search or export while the other tab is showing.
        vpFragmentContainer.setOffscreenPageLimit(fragments.size());
        vpFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clearing here keeps a query typed on one page from carrying over to the other.
                et_search.getText().clear();
                sell_top.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                // Selecting a tab moves the pager, which calls back here. When the tab already
                // matches, return early so it is not selected again.
                if (tabGroupView.getSelectedItemId() == position) return;
                tabGroupView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
