/*
 * Hosts the five main tabs in one fragment container, and sends the user to the login screen when
 * no user is cached. onCreate checks login, reconnects IM and preloads the current user's info. It
 * then reuses any fragments already tagged "tab0" to "tab4" (hidden), adds the contacts fragment
 * hidden if it is missing, and selects the start tab. selectTab is the single path for switching:
 * it hides the current fragment, creates or shows the target, and recolours the labels. A static
 * weak reference to the live instance lets the static entry points switch tabs or finish it.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.fragment.MainContactsListFragment;
import cn.solmenix.im.ui.fragment.MainDiscoveryFragment;
import cn.solmenix.im.ui.fragment.MeFragmentNew;
import cn.solmenix.im.ui.fragment.SubConversationListFragmentEx;
import cn.solmenix.im.ui.fragment.universe.UniverseFragmentNew;

/**
 * 主界面: 消息, 通讯录, 发现, 宇宙, 我的 五个页签; 未登录时转到登录页
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_CHAT = 0;
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_DISCOVERY = 2;
    public static final int TAB_UNIVERSE = 3;
    public static final int TAB_ME = 4;

    /**
     * Weak so static callers can reach the live instance without keeping a destroyed activity in
     * memory; it stays null if onCreate leaves early for login.
     */
    private static WeakReference<MainActivity> instance;
    /**
     * Indexed by the TAB_ constants; a slot stays null until that tab is first selected, except
     * TAB_CONTACTS, which onCreate fills.
     */
    private final Fragment[] fragments = new Fragment[5];
    private TextView[] tabs;
    /**
     * -1 means no tab is selected yet, so the first selectTab call hides nothing and resets no
     * label colour.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 本地没有登录用户, 先去登录
        if (new UserCache(getApplicationContext()).getUserCache() == null) {
            // Finishing and returning here skips setContentView, so none of the tab setup runs and
            // instance is not set.
            startActivity(new Intent(this, LoginNewPageActivity.class));
            finish();
            return;
        }
        // 已登录启动时 IM 还未连接: 用缓存的 token 重新连接
        if (IMManager.getInstance().getCurrentId() == null && netUser != null) {
            IMManager.getInstance().connectIM(netUser.getToken(), true, false, null);
        }
        // 自己的用户信息随主界面加载进 IM 用户缓存, 加好友等页面读取, 不必先打开 我的
        if (IMManager.getInstance().getCurrentId() != null) {
            // The observer is empty: the result is not used here, only the load that the call
            // triggers.
            new UserTask(getApplication()).getUserInfo(IMManager.getInstance().getCurrentId()).observe(this, resource -> {
            });
        }
        setContentView(R.layout.activity_main);
        // Set only after the layout exists, so static callers never reach an instance whose tabs
        // are unbound.
        instance = new WeakReference<>(this);
        tabs = new TextView[]{findViewById(R.id.main_tab_chat), findViewById(R.id.main_tab_contacts),
                findViewById(R.id.main_tab_discovery), findViewById(R.id.main_tab_universe), findViewById(R.id.main_tab_me)};
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            // index is copied per iteration because the lambda needs an effectively final value;
            // the label order above must match the TAB_ constants 0..4.
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        // 通讯录页面随主界面创建(先隐藏), 好友和群组登录后就加载, 分享面板不必先打开通讯录
        FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After recreation the fragment manager may already hold fragments under these tags;
            // reusing them avoids duplicate fragments, and hiding them all lets selectTab show
            // just one.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragments[i] != null) {
                restore.hide(fragments[i]);
            }
        }
        if (fragments[TAB_CONTACTS] == null) {
            fragments[TAB_CONTACTS] = createFragment(TAB_CONTACTS);
            restore.add(R.id.main_fragment_container, fragments[TAB_CONTACTS], "tab" + TAB_CONTACTS)
                    .hide(fragments[TAB_CONTACTS]);
        }
        // commitNow applies the hides and the add before selectTab begins its own transaction.
        restore.commitNow();
        // Extra "openFragment4" set to true opens TAB_ME (4); otherwise the chat tab (0).
        selectTab(getIntent().getBooleanExtra("openFragment4", false) ? TAB_ME : TAB_CHAT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a true extra acts; any other intent leaves the current tab as it is.
        if (intent.getBooleanExtra("openFragment4", false)) {
            selectTab(TAB_ME);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this instance, so destroying an older MainActivity
        // does not wipe a newer one's reference.
        if (instance != null && instance.get() == this) {
            instance = null;
        }
    }

    public void selectTab(int index) {
        // Reselecting the current tab commits nothing and leaves the colours untouched.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            tabs[currentTab].setTextColor(Color.parseColor("#333333"));
        }
        // 页签第一次选中时才创建对应页面(通讯录除外, 已在 onCreate 创建)
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.main_fragment_container, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNow();
        // The previous label was reset above, so only the chosen label keeps the selected colour.
        tabs[index].setTextColor(Color.parseColor("#E21D26"));
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private Fragment createFragment(int index) {
        // Any index outside 1 to 4, including TAB_CHAT, falls to the default branch and gets the
        // conversation list.
        switch (index) {
            case TAB_CONTACTS:
                return new MainContactsListFragment();
            case TAB_DISCOVERY:
                return new MainDiscoveryFragment();
            case TAB_UNIVERSE:
                return new UniverseFragmentNew();
            case TAB_ME:
                return new MeFragmentNew();
            default:
                // 会话列表, 与二级会话列表同样用 ConversationListAdapterEx
                return new SubConversationListFragmentEx();
        }
    }

    private static void selectTabOfMain(int index) {
        // Does nothing when no MainActivity is alive or the reference has been cleared or
        // collected.
        MainActivity activity = instance == null ? null : instance.get();
        if (activity != null) {
            activity.selectTab(index);
        }
    }

    /**
     * 关闭正在运行的主界面(切换账号前调用)
     */
    public static void finishMainActivity() {
        MainActivity activity = instance == null ? null : instance.get();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 宇宙里点自己的名字: 切到 我的
     */
    public static void initAMapPrivacys() {
        selectTabOfMain(TAB_ME);
    }

    /**
     * 能量任务 快卖能量/快卖卡/朋友圈: 切到 宇宙
     */
    public static void initAMapPrivacyQ() {
        selectTabOfMain(TAB_UNIVERSE);
    }

    /**
     * 风铃中心 红包风铃: 切到 消息
     */
    public static void initAMapPrivacywind() {
        selectTabOfMain(TAB_CHAT);
    }
}
