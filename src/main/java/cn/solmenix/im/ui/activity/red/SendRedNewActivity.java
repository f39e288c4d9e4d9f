/*
 * Hosts two pages in a ViewPager tied to a TabLayout: a RedFragment first and a WindChimeFragment
 * second. Titles come from the tab_names_send_red string array. The insertion order of tabsMap's
 * BUY and SELL keys gives the tab order. The "tab_index" extra picks the page shown first and
 * defaults to BUY's index 0. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and it handles system messages in between.
 */
package cn.solmenix.im.ui.activity.red;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solmenix.im.R;
import cn.solmenix.im.event.SystemMessageEvent;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.fragment.RedFragment;
import cn.solmenix.im.ui.fragment.WindChimeFragment;
import cn.solmenix.im.ui.widget.ClearWriteEditText;
import cn.solmenix.im.viewmodel.GroupNoticeInfoViewModel;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendRedNewActivity extends BaseActivity {
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 0x1;
    public static final String PARAMS_TAB_INDEX = "tab_index";

    private TabLayout tabLayout;
    private ViewPager vpFragmentContainer;
    private String[] tabNameList;
    private TextView btn_left;
    private TextView tv_back;
    private TextView tv_title;


    /**
     * LinkedHashMap keeps insertion order, so the tab loop visits BUY and then SELL. Its values
     * index both tabNameList and the fragments list.
     */
    private LinkedHashMap<String, Integer> tabsMap = new LinkedHashMap<>();

    public static final String SELL = "sell";
    public static final String BUY = "buy";

    /**
     * Both fragments are created together with the activity, and the pager adapter hands back
     * these same instances.
     */
    private WindChimeFragment quicklySellFragment = new WindChimeFragment();
    private RedFragment quicklyBuyFragment = new RedFragment();

    private GroupNoticeInfoViewModel groupNoticeInfoViewModel;


    private List<Fragment> fragments = new ArrayList<>();

    private ClearWriteEditText et_search;
    private LinearLayout layout_head;
    private LinearLayout sell_top;
    private LinearLayout dcdd;
    private LinearLayout hbfh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_new);
        getIntent().getIntExtra("chartType", 1);
        getIntent().getStringExtra("chartId");
        // This registration is matched by the unregister call in onDestroy. Without that call,
        // EventBus would keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        initView();

    }

    private void initView() {
        tabsMap.put(BUY, 0);
        tabsMap.put(SELL, 1);

        tabLayout = findViewById(R.id.tab_layout);
        vpFragmentContainer = findViewById(R.id.vp_main_container);
        btn_left = findViewById(R.id.btn_left);

        // The array needs at least two entries, because the tab loop and getPageTitle index it at
        // 0 and 1.
        tabNameList = getResources().getStringArray(R.array.tab_names_send_red);

        for (Map.Entry<String, Integer> tweetsFragmentTabEntry : tabsMap.entrySet()) {
            int index = tweetsFragmentTabEntry.getValue();
            tabLayout.addTab(tabLayout.newTab().setText(tabNameList[index]));
        }

        // For example, an intent with tab_index = 1 opens on the WindChimeFragment page. Without
        // the extra it opens on RedFragment.
        int tabIndex = getIntent().getIntExtra(PARAMS_TAB_INDEX, tabsMap.get(BUY));
        // The adapter has to be set before setCurrentItem can select a page. setupWithViewPager
        // then rebuilds the tabs from the adapter's page titles, which replace the tabs added in
        // the loop above.
        initFragmentViewPager();
        vpFragmentContainer.setCurrentItem(tabIndex);
        tabLayout.setupWithViewPager(vpFragmentContainer);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(); //返回
            }
        });
    }

    private void initFragmentViewPager() {

        fragments.add(quicklyBuyFragment);
        fragments.add(quicklySellFragment);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, and
        // the other page stays at STARTED.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabNameList[position];
            }
        };
        vpFragmentContainer.setAdapter(mAdapter);
        // The limit equals the page count, which is two. This keeps both fragments alive while the
        // user swipes, so they are not recreated.
        vpFragmentContainer.setOffscreenPageLimit(fragments.size());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SystemMessageEvent event) {
        Log.d("onMoonEvent", event.getMessage());
        // This splits the message on the same separator as RedThemeActivity's handler, but the
        // parts stay local to this block.
        if (!TextUtils.isEmpty(event.getMessage())) {
            String message = event.getMessage();
            String[] id = message.split("daomenkou");
            String ids = id[0];
            String names = id[1];
        }
    }
}
