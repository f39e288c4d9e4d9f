/*
 * Hosts the seller's order screen: four child order lists in a ViewPager under a custom-styled
 * TabLayout, plus a search box, header counters and an export button. The field positions holds
 * the selected tab, and both initIndex (reload the matching child) and onHttp(String) (export)
 * read it to choose the child or the status code. Typing is debounced on a main-looper handler and
 * then routed through performSearch to initIndex; the broadcast receiver and later resumes also
 * call initIndex. Export asks the server for a file URL, then downloadFile fetches that URL with
 * OkHttp and writes an .xlsx into the public Downloads folder. The logistics list fetched in
 * onInitView is handed to the first two children.
 */
package cn.solmenix.im.ui.fragment.redeem;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.LogisticsCode;
import cn.solmenix.im.ui.activity.redeem.RedeemGiftsSellActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemMergeShipmentsActivity;
import cn.solmenix.im.ui.fragment.BaseFragment;
import cn.solmenix.im.ui.widget.ClearWriteEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.android.material.tabs.TabLayout;

import io.rong.imkit.utils.PermissionCheckUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tab positions 0 to 3 line up across fragmentList, titleList, the switch in initIndex and the
 * switch in onHttp(String), so adding or reordering a tab means changing all four places together.
 */
@SuppressLint("NonConstantResourceId")
public class RedeemGiftsSellFragment2 extends BaseFragment {
    private TextView tv_back;
    private LinearLayout ll_qs_empty;
    private ClearWriteEditText et_search;
    private TextView orderCount;
    private TextView priceSum;
    private TextView stock;
    private LinearLayout li_stock_jump;
    private LinearLayout dcdd;
    private LinearLayout hbfh;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int tabSelect = 99;
    private HashMap<Integer, TextView> tabs = new HashMap<>();
    private int lastClickedId = -1;
    private boolean finish = false;
    /**
     * Set on the first onResume, so the first resume only refreshes the header counters; every
     * later resume also clears the search box and reloads the current tab.
     */
    private boolean finishss = false;
    /**
     * Passed to OkHttp3Utils.doGet in sellNum and read back in its success callback; the same
     * instance is reused on every resume.
     */
    private SellNUmBean.ResultBean sellNUmBean = new SellNUmBean.ResultBean();
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * The children are created together with this fragment and handed to the pager, so initIndex
     * and onHttp() can call them through these fields.
     */
    private SellTwoFragment1 sellTwoFragment1 = new SellTwoFragment1();
    private SellTwoFragment2 sellTwoFragment2 = new SellTwoFragment2();
    private SellTwoFragment3 sellTwoFragment3 = new SellTwoFragment3();
    private SellTwoFragment4 sellTwoFragment4 = new SellTwoFragment4();
    /**
     * Index of the selected tab, written in onTabSelected and read by initIndex and
     * onHttp(String); it starts at 0, the first tab.
     */
    private int positions = 0;
    /**
     * The pending debounced search, kept so that the next keystroke can cancel it before it runs.
     */
    private Runnable searchRunnable;
    private static final long DEBOUNCE_DELAY = 300; // 设置防抖延迟时间为300毫秒
    /**
     * Registered in onInitView for the action string used there. A broadcast carrying an "id"
     * extra reloads the current tab without a keyword; one without the extra is ignored.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            if (id != null) {
                initIndex(null);
            }
        }
    };

    /**
     * Bound to the main looper, so debounced searches run on the UI thread and can touch the child
     * fragments' views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 更新导出文件的保存路径
    private static final String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/门铃能量订单/";

    // 导出文件名称
    private static String FILE_NAME = "详情";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_redeem_gifts_sell;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // initView must run first, because initViewPagerAndTab and all the listeners use the views
        // it binds.
        initView();
        initViewPagerAndTab();
        // This no-argument onHttp loads logistics companies; it is a different method from
        // onHttp(String), which exports.
        onHttp();
        // Paired with unregisterReceiver in onDestroy, on the same activity.
        getActivity().registerReceiver(payResultReceiver, new IntentFilter("RedeemMergeShipmentsActivity_del发货"));

    }

    private void initView() {
        tv_back = findView(R.id.tv_back);
        tv_back.setOnClickListener(this);
        ll_qs_empty = findView(R.id.ll_qs_empty);
        et_search = findView(R.id.et_search);
        orderCount = findView(R.id.orderCount);
        priceSum = findView(R.id.priceSum);
        stock = findView(R.id.stock);
        li_stock_jump = findView(R.id.li_stock_jump);
        tabLayout = findView(R.id.customTabLayout);
        viewPager = findView(R.id.vp_tab);
        dcdd = findView(R.id.dcdd);
        hbfh = findView(R.id.hbfh);

        // 设置文本变化监听器
        et_search.addTextChangedListener(new TextWatcher() {
            // Every change cancels the previous pending search and schedules a new one, so a
            // search runs only after typing pauses for DEBOUNCE_DELAY ms; typing "abc" quickly
            // ends in a single performSearch("abc"). Selecting a tab clears the box with
            // setText(""), which also passes through here.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 取消之前的任务
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }

                // 创建新的防抖任务
                searchRunnable = () -> {
                    String query = s.toString();
                    performSearch(query);
                };

                // 延迟执行任务
                handler.postDelayed(searchRunnable, DEBOUNCE_DELAY);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要处理
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 不需要处理
            }
        });

        li_stock_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RedeemGiftsSellActivity.class);
                startActivity(intent);
            }
        });
        dcdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick rejects starts no export.
                if (isFastClick()) {
                    return;
                }
                // Exports the current tab, using the text now in the search box as the keyword; an
                // empty box exports with no keyword filter.
                onHttp(et_search.getText().toString());
            }
        });
        hbfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开合并发货页面
                getActivity().startActivity(new Intent(getActivity(), RedeemMergeShipmentsActivity.class));
            }
        });
    }

    /**
     * On Android 13 (TIRAMISU) and above no permission is requested. Below that, if
     * PermissionCheckUtil.requestPermissions returns false, the search is dropped and the list is
     * not reloaded. Otherwise both branches reload the current tab through initIndex with the
     * query exactly as given, empty string included.
     */
    private void performSearch(String query) {
        // 实际的查询逻辑
        // 请求存储权限
        String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 版本大于等于13不需要SD卡权限
        } else {
            if (!PermissionCheckUtil.requestPermissions(getActivity(), storagePermissions)) {
                return;
            }
        }
        if (query == null || query.equals("")) {
            initIndex(query);
        } else {
            initIndex(query);
        }



    }


    /**
     * The add order of fragmentList and titleList fixes which page and title belong to each tab
     * position.
     */
    private void initViewPagerAndTab() {
        fragmentList.add(sellTwoFragment1);
        fragmentList.add(sellTwoFragment2);
        fragmentList.add(sellTwoFragment3);
        fragmentList.add(sellTwoFragment4);

        titleList.add("全部");
        titleList.add("待发货");
        titleList.add("待收货");
        titleList.add("交易完成");

        // Pages come straight from fragmentList; because the child fragment manager is used, the
        // children's lifecycle follows this fragment.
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

        // 禁用 TabLayout 的默认指示器
        tabLayout.setSelectedTabIndicatorHeight(0);

        // 将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);

        // 替换标签为自定义布局及设置样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // setupWithViewPager made one tab per adapter page. Each tab gets a custom layout
                // holding tab_text and tab_indicator. The selection listener is added only after
                // this loop, so tab 0's selected look is set by hand here.
                tab.setCustomView(R.layout.energy_order_custom_tab_item);
                TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                tabText.setText(titleList.get(i));
                View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                if (i == 0) {
                    indicator.setVisibility(View.VISIBLE);
                    tabText.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // 调整指示器宽度
                setIndicatorWidth(tabText, indicator);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // positions is written before the setText below, because clearing the box
                // schedules a search whose initIndex reads positions.
                positions = tab.getPosition();
                viewPager.setCurrentItem(positions);
                // Clearing the box schedules a debounced reload of the newly selected tab with an
                // empty query.
                et_search.setText("");
                // 设置选中样式
                if (tab.getCustomView() != null) {
                    View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                    indicator.setVisibility(View.VISIBLE);
                    tabText.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 取消选中样式
                if (tab.getCustomView() != null) {
                    View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                    indicator.setVisibility(View.INVISIBLE);
                    tabText.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Do nothing
            }
        });

        // 监听页面变化，切换时联动TabLayout
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        reduceTabPadding(); // 减少标签间距

    }

    /**
     * Uses reflection to reach the TabLayout's private "mTabStrip" field and set each tab's left
     * and right margin. If that field is absent, the exception is caught and the tabs keep their
     * default spacing.
     */
    private void reduceTabPadding() {
        try {
            java.lang.reflect.Field tabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            tabStripField.setAccessible(true);
            RelativeLayout tabStrip = (RelativeLayout) tabStripField.get(tabLayout);

            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabView.getLayoutParams();
                // The value 8 is in raw pixels, not dp, so the visible gap depends on screen
                // density.
                layoutParams.leftMargin = 8;
                layoutParams.rightMargin = 8;
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The work is posted to the text view so that its width is read after layout; before layout
     * getWidth returns 0. The indicator becomes the text width plus 4 dp on each side: text 120 px
     * wide at density 2.0 gives 120 + 2×8 = 136 px. The indicator's parent must be a
     * RelativeLayout, because its layout params are cast to that type.
     */
    private void setIndicatorWidth(TextView tabText, View indicator) {
        tabText.post(() -> {
            int textWidth = tabText.getWidth();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            layoutParams.width = textWidth + 2 * padding;
            indicator.setLayoutParams(layoutParams);
        });
    }

    /**
     * Reloads the child for the selected tab from page 0, passing query as the keyword; null means
     * no keyword. A positions value outside 0 to 3 matches no case, so nothing is reloaded.
     */
    public void initIndex(String query) {
        switch (positions) {
            case 0:
                //全部
                sellTwoFragment1.initCreate(query);
                break;
            case 1:
                //待发货
                sellTwoFragment2.initCreate(query);
                break;
            case 2:
                //待收货
                sellTwoFragment3.initCreate(query);
                break;
            case 3:
                //交易完成
                sellTwoFragment4.initCreate(query);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The header counters are refreshed on every resume, including the first.
        sellNum();
        if (!finishss){
            finishss = true;
            return;
        }
        et_search.setText("");
        initIndex(null);
    }

    /**
     * Fills the header with order count, price total and stock. sellNUmBean is passed as the last
     * argument to OkHttp3Utils.doGet, and the success callback reads its fields into the three
     * text views, so the display relies on the helper having filled that bean.
     */
    private void sellNum() {
        OkHttp3Utils.doGet(getActivity(), "/energy/seller_order_num", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Log.e("", "");
                orderCount.setText("" + sellNUmBean.getOrderCount());
                // A null priceSum is shown as 0.
                priceSum.setText((sellNUmBean.getPriceSum() == null ? 0 : sellNUmBean.getPriceSum()) + "");
                stock.setText("" + sellNUmBean.getStock());
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, sellNUmBean);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.tv_back:
                // The back button closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }

        lastClickedId = id;
    }

    /**
     * Tab to status: 0→"99", 1→"1", 2→"2", 3→"3". The keyword is appended to the URL encoded. The
     * loading dialog shown here is dismissed in downloadFile's callbacks.
     */
    public void onHttp(String keyword) {
        // If positions is outside 0 to 3, status stays empty and the URL ends in "status=".
        String status = "";
        switch (positions) {
            case 0:
                //全部
                status = "99";
                break;
            case 1:
                //待发货
                status = "1";
                break;
            case 2:
                //待收货
                status = "2";
                break;
            case 3:
                //交易完成
                status = "3";
                break;
        }
        showLoadingDialog("");
        String urlString = "/energy/exportData?status=" + status;
        if (keyword != null && !keyword.equals("")) {
            // Uri.encode percent-encodes the keyword; for example "a b" is sent as
            // "&keyword=a%20b".
            urlString += "&keyword=" + Uri.encode(keyword);
        }
        OkHttp3Utils.doGetString(getContext(), urlString, new OkHttp3Utils.CF() {


            @Override
            public void onFail(Call call, Exception ex) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString string) throws IOException {
                // The server's result string is used as the absolute URL of the file to download,
                // and the keyword is passed on for the file name.
                downloadFile(string.getResult(), keyword);
            }
        });
    }


    /**
     * 下载文件
     *
     * @param fileUrl 网络excel文件Url
     */


    public void downloadFile(String fileUrl, String keyword) {


        // The formatter pattern contains a space; that space is later stripped from the file name
        // together with all other whitespace.
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        String formattedDate = formatter.format(date);

        System.out.println(formattedDate);


        // A new OkHttpClient is built for each export. enqueue runs the callbacks on an OkHttp
        // background thread, which is why the Toasts are posted through ThreadUtils.runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("DOWNLOAD_ERROR", "Download failed: " + e.getMessage());
                dismissLoadingDialog();
                // 在UI线程显示Toast消息
                ThreadUtils.runOnUiThread(() -> Toast.makeText(getContext(), "导出失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Missing folders under the public Downloads directory are created on the
                    // first export.
                    File directory = new File(DOWNLOAD_PATH);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    String FILE_NAME_NEW;
                    // The name is FILE_NAME, an optional keyword part, the timestamp and ".xlsx",
                    // with every whitespace character removed. A keyword "red box" therefore
                    // appears as "redbox". The keyword is the one captured when onHttp(String)
                    // ran, not the text now in the box.
                    if (keyword.length() == 0)
                        FILE_NAME_NEW = (FILE_NAME + formattedDate + ".xlsx").replaceAll("\\s", "");
                    else
                        FILE_NAME_NEW = (FILE_NAME + "关键字为:" + keyword + formattedDate + ".xlsx").replaceAll("\\s", "");

                    File file = new File(directory, FILE_NAME_NEW);

                    // The whole body is read into memory and written at once. Two exports with the
                    // same name in the same second overwrite each other, because FileOutputStream
                    // truncates an existing file.
                    FileOutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(response.body().bytes());
                    outputStream.close();
                    Log.d("DOWNLOAD_SUCCESS", "File downloaded successfully to: " + file.getAbsolutePath());
                    // 在UI线程显示Toast消息
                    ThreadUtils.runOnUiThread(() -> {
                        dismissLoadingDialog();
                        ToastUtils.showToast("已导出:" + directory + FILE_NAME_NEW, 3000);
                    });

                } else {
                    // A non-2xx response closes the dialog and is only logged; no Toast is shown.
                    dismissLoadingDialog();
                    Log.e("DOWNLOAD_ERROR", "Response not successful: " + response.code());
                }
            }
        });
    }

    /**
     * Filled by OkHttp3Utils.doGetList in onHttp(); wStringList collects the company names from
     * it.
     */
    private List<LogisticsCode> wList = new ArrayList<>();
    List<String> wStringList = new ArrayList<>();


    /**
     * Loads logistics companies. wList and LogisticsCode.class are passed to
     * OkHttp3Utils.doGetList, and the success callback reads wList, appends each name to
     * wStringList and gives the same list instance to the first two children. Each call appends
     * the names again, so it is called once, from onInitView.
     */
    private void onHttp() {
        OkHttp3Utils.doGetList(getActivity(), "/logistics/list", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                for (LogisticsCode sendGiftsBean : wList) {
                    wStringList.add(sendGiftsBean.getName());
                }
                sellTwoFragment1.setwList(wList);
                sellTwoFragment2.setwList(wList);

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, wList, LogisticsCode.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payResultReceiver != null) {
            getActivity().unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * Response shape for /energy/seller_order_num: a code plus a result holding the header
     * numbers. Only ResultBean is instantiated here, as the target that sellNum passes to the
     * request.
     */
    static class SellNUmBean {

        private Integer code;
        private ResultBean result;

        public Integer getCode() {
            return code;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            /**
             * Boxed Integers start as null, so a value the response never set stays
             * distinguishable from 0.
             */
            private Integer orderCount;
            private Integer fahuoCount;
            private Integer priceSum;
            private Integer stock;

            public Integer getOrderCount() {
                return orderCount;
            }

            public void setOrderCount(Integer orderCount) {
                this.orderCount = orderCount;
            }

            public Integer getFahuoCount() {
                return fahuoCount;
            }

            public void setFahuoCount(Integer fahuoCount) {
                this.fahuoCount = fahuoCount;
            }

            public Integer getPriceSum() {
                return priceSum;
            }

            public void setPriceSum(Integer priceSum) {
                this.priceSum = priceSum;
            }

            public Integer getStock() {
                return stock;
            }

            public void setStock(Integer stock) {
                this.stock = stock;
            }
        }
    }
}
