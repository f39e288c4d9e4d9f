/*
 * Shows the energy redemption screen: a two-column grid of redeemable goods under a header, a top
 * bar that changes look on scroll, and paged loading of more goods. Loading runs as a chain of
 * callbacks: the open check, then /energy/info, then /promotion/is_can_receive, and only then are
 * the adapter, header, energy text and first goods page set up. The energy_info, checkInModel and
 * list fields are handed to the network helpers and to the adapter together. redeemBeanParam holds
 * the page cursor that the scroll listener advances.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.CheckInModel;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.Energy_Code;
import cn.solmenix.im.model.Energy_info;
import cn.solmenix.im.model.RedeemBeanParam;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.Energy_Exchange_Adapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class EnergyExchangeActivity extends BaseActivity {
    /**
     * Passed to the /energy/info GET and read later by the adapter and by initCreate_one, so it
     * must exist before that request starts.
     */
    private Energy_info.ResultBean energy_info = new Energy_info.ResultBean();
    private Energy_Exchange_Adapter energyRankingAdapter;
    private RelativeLayout re_back_top;
    private ImageView energy_top_back;
    private RecyclerView rv_top_pic;
    private TextView energy_tv_nl, energy_tv_nl000;
    private ArrayList<RedeemGifts.ResultBean> list = new ArrayList<RedeemGifts.ResultBean>();
    private Energy_Code energyCode = new Energy_Code();
    private int re_back_topBottom;
    private RedeemBeanParam redeemBeanParam;
    /**
     * Starts true and turns false only when /user/get_open_menling returns a number above zero; it
     * reaches the adapter as a constructor argument.
     */
    private boolean open = true;
    private boolean finish = false;
    /**
     * Passed to the /promotion/is_can_receive GET and then into the adapter.
     */
    private CheckInModel.ResultBean checkInModel = new CheckInModel.ResultBean();
    private EditText edit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_exchange);
        initView();
        // initView must run first, because the layout-param code below and the callback chain use
        // the views and redeemBeanParam that it sets.
        initOk_USER_GET_OPEN_MENLING();//初始化网络请求

        initClick();//初始化点击事件
        Object service = getSystemService("statusbar");//获取状态栏服务
        if (service != null) {
            try {
                Method expand = service.getClass().getMethod("expand");//展开通知栏
                expand.invoke(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //设置状态栏透明

        Window window = getWindow();
        // From API 21 the content is drawn under a transparent status bar. The top bar then gets a
        // top margin equal to the status bar height, so it sits just below the bar and not behind
        // it.
        if (Build.VERSION.SDK_INT >= 21) {
            final int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            window.setWindowAnimations(0);
            int statusHeight = getStatusBarHeight();
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) re_back_top.getLayoutParams();
            if (relParams == null) {
                relParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            relParams.topMargin = statusHeight;//设置距离顶部的高度
            re_back_top.setLayoutParams(relParams);
        }

        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);

        initWatcher();//监听列表滚动

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * getIdentifier returns 0 when the platform has no "status_bar_height" dimen. In that case the
     * method returns 0 and the top bar gets no extra margin.
     */
    public int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Posts the current page settings to the goods endpoint, with list and
     * RedeemGifts.ResultBean.class as the target list and item type. It then refreshes the
     * adapter, so it must only run after initOKHttp has created energyRankingAdapter.
     */
    private void request() {
        OkHttp3Utils.doPostJsonList(this, "/energy/sel_energy_goods", redeemBeanParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {

                Log.d("", "");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // A list size that is a multiple of 10 sets finish; for example 20 items set it
                // and 25 do not.
                if (list.size() % 10 == 0) {
                    finish = true;
                }
                energyRankingAdapter.notifyDataSetChanged();
            }
        }, list, RedeemGifts.ResultBean.class);
    }

    private void initClick() {
        energy_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //请求判断是否开通门客令网络请求
    private void initOk_USER_GET_OPEN_MENLING() {
        OkHttp3Utils.doGetString(this, "/user/get_open_menling", new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {
                // Long.parseLong throws on a null or non-numeric result. In that case open stays
                // true and initOKHttp is never called, so the list is never built.
                String result1 = result.getResult();
                long double1 = Long.parseLong(result1);
                Log.d("aaafdfe", double1 + "");

                if (double1 > 0) {
                    open = false;
                }

//初始化网络请求
                initOKHttp();

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    //初始化网络请求
    private void initOKHttp() {

        // The two GETs are nested so the adapter is built only after both energy_info and
        // checkInModel have been requested. If either request fails, its onFail does no setup and
        // the screen stays without a list.
        OkHttp3Utils.doGet(EnergyExchangeActivity.this, "/energy/info", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {


            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                OkHttp3Utils.doGet(EnergyExchangeActivity.this, "/promotion/is_can_receive", new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        ToastUtils.showToast("");
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        // The adapter is created here and not in onCreate because its constructor
                        // takes the open flag and the two result objects, which are only settled
                        // at this point.
                        energyRankingAdapter = new Energy_Exchange_Adapter(EnergyExchangeActivity.this, list, energy_info, EnergyExchangeActivity.this, open, checkInModel);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(EnergyExchangeActivity.this, 2);
                        rv_top_pic.setLayoutManager(gridLayoutManager);
                        rv_top_pic.setAdapter(energyRankingAdapter);
                        setHeader(rv_top_pic);
                        // The header text reads energy_info, which /energy/info has already
                        // answered by now.
                        initCreate_one();

                        request();

                        energyRankingAdapter.notifyDataSetChanged();

                    }
                }, checkInModel);
            }
        }, energy_info);
    }

    private void initCreate_one() {
        energy_tv_nl.setText("已有" + energy_info.getEnergy() + "能量");
    }

    private void setHeader(RecyclerView view) {
        // The RecyclerView is passed only for layout params, and attachToRoot is false because
        // RecyclerView adds item views itself; attaching here would throw.
        View header = LayoutInflater.from(this).inflate(R.layout.energy_exchange_head_item, view, false);
        energyRankingAdapter.setHeaderView(header);
    }

    private void initWatcher() {
        rv_top_pic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast works with the GridLayoutManager set in initOKHttp, because
                // GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
//设置顶部栏及状态栏变色效果
                View firstView = recyclerView.getChildAt(1);
                if (firstView != null) {

                    // The second attached child is compared with the top bar's bottom edge plus 35
                    // px. For example, with the bar ending at 120 px, a child top of 150 is below
                    // 155, so the bar and status bar take the read_ff colour and the energy texts
                    // show; at 160 they go transparent and the texts hide.
                    if (firstView.getTop() < re_back_top.getBottom() + 35) {
                        initStatusBarss(getResources().getColor(R.color.read_ff));
                        re_back_top.setBackgroundColor(getResources().getColor(R.color.read_ff));
                        Drawable drawable = getResources().getDrawable(R.drawable.back_icon_black);
                        drawable.setBounds(0, 0, 50, 50);
                        energy_tv_nl000.setVisibility(View.VISIBLE);
                        energy_tv_nl.setVisibility(View.VISIBLE);
                    } else {
                        initStatusBarss(Color.parseColor("#00FFFFFF"));
                        re_back_top.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                        Drawable drawable = getResources().getDrawable(R.drawable.back_icon_whitem);
                        drawable.setBounds(0, 0, 50, 50);
                        energy_tv_nl000.setVisibility(View.GONE);
                        energy_tv_nl.setVisibility(View.GONE);
                    }
                }

                // Triggers when the last visible position is the adapter's last position, for
                // example 19 of 20 items. The page cursor is raised first so that request sends
                // the next page number.
                if (lastVisibleItem == (totalItemCount - 1) && visibleItemCount > 0) {
                    Log.d("FriendCircleActivity", "可能需要加载下一页");
                    redeemBeanParam.setCurrentPageCount((redeemBeanParam.getCurrentPageCount()) + 1);

                    request();
                }
            }
        });
    }

    private void initView() {
        re_back_top = findViewById(R.id.re_back_top);
        energy_top_back = findViewById(R.id.energy_top_back);
        rv_top_pic = findViewById(R.id.rv_top_pic);
        energy_tv_nl000 = findViewById(R.id.energy_tv_nl000);
        energy_tv_nl = findViewById(R.id.energy_tv_nl);
        edit = findViewById(R.id.edit);
        int[] pp = new int[2];
        re_back_top.getLocationOnScreen(pp);
        re_back_topBottom = pp[1] + re_back_top.getHeight();
        // Paging starts at page 0 with 20 items per page; the scroll listener raises the page
        // count from here.
        redeemBeanParam = new RedeemBeanParam();
        redeemBeanParam.setPageSize(20);
        redeemBeanParam.setCurrentPageCount(0);
    }

}
