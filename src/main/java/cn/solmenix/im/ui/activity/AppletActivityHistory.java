/*
 * Lists recently used applets in a four-column grid, fetched page by page from "/applet/manage"
 * with interfaceType "100" and deleted through the same endpoint with "505". The adapter's isB
 * flag acts as an edit mode: a long press turns it on and sets the right-hand text to "取消", and a
 * tap in edit mode deletes that item with a fade-out. The right-hand text or the back key turns
 * edit mode off. Outside edit mode, the right-hand text deletes every listed applet at once. Page
 * 0 is requested in onCreate and again on every onResume.
 */
package cn.solmenix.im.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.model.AppletManger;
import cn.solmenix.im.model.AppletMangerBean;
import cn.solmenix.im.ui.adapter.AppletAdapter;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Response;

public class AppletActivityHistory extends TitleBaseActivity {


    private RecyclerView recyclerView;
    private RelativeLayout re_one;
    private AppletAdapter myAdapter;
    private TextView tv_zero;
    /**
     * Object each page request fills; onSuccess reads its recent-applet list.
     */
    private AppletMangerBean.ResultBean appletMangerBean = new AppletMangerBean.ResultBean();
    /**
     * Rows shared with the adapter; a page-0 response replaces them and later pages append.
     */
    private List<AppletInfo> daomenkouList = new ArrayList<>();
    /**
     * Reused for every page request; initZj overwrites type, size and page before each send.
     */
    private AppletManger params = new AppletManger();
    /**
     * The scroll listener requests further pages only while this is false.
     */
    private boolean finish = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("历史程序");
        setContentView(R.layout.activity_applet_history);

        getTitleBar().setRightText("清除");

        // 设置状态栏透明 与title功能按钮颜色一致
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            //清除保留flag
            window.clearFlags(flags);
            //设置状态栏flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //获取布局颜色
            Drawable drawable = getTitleBar().getBackground();
            //判断颜色
            if (drawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) drawable;
                //转换颜色
                window.setStatusBarColor(colorDrawable.getColor());
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            if (Build.VERSION.SDK_INT >= 23) {
                // 状态栏前景色改为深色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }


        }


        getTitleBar().getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isFastClick reports a rapid repeat tap.
                if (isFastClick()) {
                    return;
                }
                if (!myAdapter.isB()) {
                    // Joins the non-null ids with "_", so ids 3, 7 and 12 give "3_7_12"; the index
                    // -1 tells the delete callback to clear everything.
                    String ids = daomenkouList.stream()
                            .map(AppletInfo::getId)
                            .filter(Objects::nonNull)
                            .map(String::valueOf)
                            .collect(Collectors.joining("_"));

                    del(ids, -1);
                } else {

                    // In edit mode the same text acts as cancel and only leaves edit mode.
                    myAdapter.setB(false);
                    getTitleBar().setRightText("清除");
                    myAdapter.notifyDataSetChanged();

                }


            }
        });
        getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#00000000"));

        initView();
        initMethods();
        initZj(0);


    }


    private void initMethods() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any return to idle with a non-empty list requests the next page; the scroll
                // position is not checked. After page 0, for example, the next idle asks for page
                // 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && daomenkouList.size() > 0) {
                    Log.d("FriendCircleActivity", "下一页");
                    initZj(params.getCurrentPageCount() + 1);
                }
            }
        });


        if (myAdapter != null) {
            myAdapter.setItemClick(new AppletAdapter.ItemClick() {
                @Override
                public void onClick(AppletInfo appletInfo, int i) {
                    if (!myAdapter.isB()) {
                        NetworkUtils.AppletLinkTo(AppletActivityHistory.this,appletInfo);
                    } else {
                        del(appletInfo.getId() + "", i);
                    }
                }

                @Override
                public void onLongClick() {
                    myAdapter.setB(true);
                    getTitleBar().setRightText("取消");
                    myAdapter.notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Page numbers start at 0, and each request asks for 20 items.
     */
    private void initZj(int count) {

        params.setInterfaceType("100");
        params.setPageSize(20);
        params.setCurrentPageCount(count);
        initRequest(params);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so page 0 is requested twice at start. Each
        // page-0 response clears the list first, so the repeat replaces rows instead of
        // duplicating them.
        initZj(0);
    }


    private void initRequest(AppletManger params1) {
        // Captured now because params is shared, and a later initZj may change its page before
        // this response arrives.
        final int requestedPage = params1.getCurrentPageCount();

        OkHttp3Utils.doPostJsonT(AppletActivityHistory.this, "/applet/manage", params1, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                if (requestedPage == 0) {
                    daomenkouList.clear();
                }

                // Only interfaceType "100" responses add rows; other types leave the list as it
                // is.
                if (params1.getInterfaceType().equals("100")) {
                    if (appletMangerBean.getRecentlyApplets() != null && appletMangerBean.getRecentlyApplets().size() > 0) {
                        daomenkouList.addAll(appletMangerBean.getRecentlyApplets());
                        myAdapter.notifyDataSetChanged();
                    }


                }
                // An empty result hides both the container and the grid; a non-empty one shows
                // them and hides tv_zero.
                if (daomenkouList == null || daomenkouList.size() == 0) {
                    re_one.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    re_one.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_zero.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, appletMangerBean);

    }


    /**
     * appletId is one id or several joined with "_"; i is the item's adapter position, or -1 for
     * clear-all.
     */
    private void del(String appletId, int i) {
        AppletManger appletManger = new AppletManger();
        appletManger.setAppletId(appletId);
        appletManger.setInterfaceType("505");
        initRequestDelete(appletManger, i);
    }

    private void initRequestDelete(AppletManger appletManger, int i) {
        // A bare Object is passed as the object to fill, and the response body is not read here.
        OkHttp3Utils.doPostJsonT(AppletActivityHistory.this, "/applet/manage", appletManger, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {


                // Clear-all empties the whole list, leaves edit mode and shows tv_zero.
                if (i == -1) {
                    daomenkouList.clear();
                    myAdapter.notifyDataSetChanged();
                    if (daomenkouList == null || daomenkouList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        re_one.setVisibility(View.GONE);
                        myAdapter.setB(false);
                        getTitleBar().setRightText("清除");
                        tv_zero.setVisibility(View.VISIBLE);
                        myAdapter.notifyDataSetChanged();
                    }

                } else {


                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    // When the item is off screen there is no holder, so a detached View is
                    // animated instead; its end listener still performs the removal.
                    View view = holder != null ? holder.itemView : new View(AppletActivityHistory.this);

                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                    fadeOut.setDuration(300);

                    // 设置动画完成后的回调
                    fadeOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // 执行item删除等操作


                            daomenkouList.remove(i);
                            myAdapter.notifyItemRemoved(i);
                            // Rebinds the rows after the removed one so their stored positions
                            // stay current. With 5 items and i=1, for example, the list drops to 4
                            // and positions 1 to 3 are rebound.
                            myAdapter.notifyItemRangeChanged(i, daomenkouList.size() - i);


                            // Deleting the last item leaves edit mode and shows the empty text.
                            if (daomenkouList == null || daomenkouList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                re_one.setVisibility(View.GONE);
                                myAdapter.setB(false);
                                getTitleBar().setRightText("清除");
                                tv_zero.setVisibility(View.VISIBLE);
                                myAdapter.notifyDataSetChanged();
                            }
                            // 清除item动画
                            view.clearAnimation();
                        }
                    });

                    // 开始动画
                    fadeOut.start();
                }

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, new Object());

    }

    private void initView() {

        recyclerView = findViewById(R.id.applet_rv);
        tv_zero = findViewById(R.id.tv_zero);
        re_one = findViewById(R.id.re_one);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);


        // The adapter holds the same list instance the requests fill and trim, so notify calls
        // alone update the grid.
        myAdapter = new AppletAdapter(this, daomenkouList);
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    public void onBackPressed() {
        // Outside edit mode, back closes the screen; inside it, back only leaves edit mode and the
        // screen stays open.
        if (!myAdapter.isB()) {
            finish();
            super.onBackPressed();

        } else {
            myAdapter.setB(false);
            getTitleBar().setRightText("清除");
            myAdapter.notifyDataSetChanged();
        }
    }
}
