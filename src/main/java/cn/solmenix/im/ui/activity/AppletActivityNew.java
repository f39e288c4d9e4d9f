/*
 * Shows the user's mini programs in two four-column grids: a recently visited list loaded as one
 * page of 8, and a common list loaded 20 at a time, with the next page requested whenever a scroll
 * comes to rest. Both lists and the delete call go through POST /applet/manage, told apart by the
 * interface types 100, 101 and 505. A long press on the recent grid turns its adapter into delete
 * mode, where a tap deletes the item on the server and fades it out. The title bar's right button
 * and the back key leave that mode. Each section is hidden when its list is empty; tv_zero is
 * shown on each resume and after a delete that empties both lists, and hidden once either list
 * shows items.
 */
package cn.solmenix.im.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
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

import okhttp3.Call;
import okhttp3.Response;

public class AppletActivityNew extends TitleBaseActivity {
    private RecyclerView recyclerView, applet_rv2;
    /**
     * Shared result holder: passed as the last argument to both list requests and read by their
     * onSuccess callbacks, the recent list from getRecentlyApplets and the common list from
     * getCollectApplets.
     */
    private AppletMangerBean.ResultBean appletMangerBean = new AppletMangerBean.ResultBean();
    private AppletAdapter myAdapter;
    private AppletAdapter myAdapter2;
    private TextView tv_zero, applet_history;
    private RelativeLayout re_one, re_two;

    /**
     * Backing list of the recent grid, handed to myAdapter; the recent request and the delete
     * animation change it in place, so the adapter always sees the same list object.
     */
    private List<AppletInfo> daomenkouList = new ArrayList<>();
    /**
     * Backing list of the common grid, handed to myAdapter2; it grows page by page and is cleared
     * only when a page 0 request succeeds.
     */
    private List<AppletInfo> daomenkouList2 = new ArrayList<>();
    /**
     * Request parameters for the common list only; its current page count is what the scroll
     * listener advances from and what the failure handler steps back.
     */
    private AppletManger params = new AppletManger();
    /**
     * Becomes true once a page leaves the common list size not a multiple of the page size, which
     * stops further page requests until page 0 reloads; it shares its name with Activity.finish().
     */
    private boolean finish = false;
    /** Set while a common-list page is on its way, so a scroll that stops meanwhile asks no further page. */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("我的小程序");
        setContentView(R.layout.activity_applet_new);
        getTitleBar().setRightText("查找小程序");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 清除状态栏已有的主题颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置5.0以上的状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Drawable background = getTitleBar().getBackground();
            //设置状态栏颜色与titlebar颜色一致
            if (background instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) background;
                window.setStatusBarColor(colorDrawable.getColor());
            } else {
                // Any background that is not a plain ColorDrawable has no single color to copy, so
                // the status bar is left transparent.
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from Marshmallow on and draws dark status
                // bar icons over a light bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        }
        getTitleBar().getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                // While an adapter is in delete mode the button reads 取消 and acts as cancel: it
                // turns off delete mode on the recent grid and restores the label instead of
                // opening the search page.
                if (myAdapter.isB() || myAdapter2.isB()) {
                    myAdapter.setB(false);
                    getTitleBar().setRightText("查找小程序");
                    myAdapter.notifyDataSetChanged();
                    return;
                }
                Intent intent = new Intent(AppletActivityNew.this, AppletSearchActivity.class);
                startActivity(intent);
            }
        });
        getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#00000000"));
        // initView must run before initMethods, because the listeners are attached to the views
        // and adapters that initView creates.
        initView();//初始化控件
        initMethods();//初始化控件的点击事件

        // onResume follows onCreate and issues these same two requests again.
        initZj();//初始化第一页最近去过的小程序
        initCy(0);//初始化第一页常用的小程序
    }

    /*
        初始化点击事件
    */
    private void initMethods() {
        // Any scroll that comes to rest requests the next page, as long as the list is not empty,
        // finish is still false and no page is loading.
        applet_rv2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动停止且未加载完时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && !loading && daomenkouList2.size() > 0) {
                    Log.d("FriendCircleActivity", "下一页");
                    // Requests the page after the last one asked for; for example, after pages 0
                    // and 1 have been requested, the next idle scroll asks for page 2.
                    initCy(params.getCurrentPageCount() + 1);

                }
            }
        });
        if (myAdapter != null) {
            myAdapter.setItemClick(new AppletAdapter.ItemClick() {
                @Override
                public void onClick(AppletInfo appletInfo, int position) {
                    // Outside delete mode a tap opens the mini program; in delete mode it deletes
                    // it, passing the adapter position so the same row can be faded and removed.
                    if (!myAdapter.isB()) {
                        NetworkUtils.AppletLinkTo(AppletActivityNew.this, appletInfo);
                    } else {
                        del(appletInfo.getId() + "", position);

                    }
                }

                @Override
                public void onLongClick() {
                    // A long press on any item switches the whole recent grid into delete mode and
                    // relabels the title bar button as cancel.
                    myAdapter.setB(true);
                    getTitleBar().setRightText("取消");
                    myAdapter.notifyDataSetChanged();
                }
            });
        }
        if (myAdapter2 != null) {
            myAdapter2.setItemClick(new AppletAdapter.ItemClick() {
                @Override
                public void onClick(AppletInfo appletInfo, int position) {
                    // The common grid only opens items; its long press does nothing, so nothing
                    // here turns on delete mode for it.
                    if (!myAdapter2.isB()) {
                        NetworkUtils.AppletLinkTo(AppletActivityNew.this, appletInfo);
                    }
                }

                @Override
                public void onLongClick() {
                }
            });

        }

    }

    /*
        初始化最近去过的小程序接口
    */
    private void initZj() {
        // A local parameter object, not the field, so loading the recent list leaves the common
        // list's page count untouched.
        AppletManger params = new AppletManger();
        params.setInterfaceType("100");
        params.setPageSize(8);
        // Always page 0 of 8 items, so each success clears and replaces the recent list instead of
        // appending to it.
        params.setCurrentPageCount(0);
        initRequest(params);
    }

    /*
        初始化常用的小程序请求
    */
    private void initCy(int page) {
        // Reuses the field so the scroll listener can read back the page that was just requested.
        params.setInterfaceType("101");
        params.setPageSize(20);
        params.setCurrentPageCount(page);
        initRequestC(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown first, then hidden again by whichever list request returns items.
        tv_zero.setVisibility(View.VISIBLE);
        initZj();//初始化最近去过的小程序
        initCy(0);
    }

    /*
        最近去过的小程序请求
    */
    private void initRequest(AppletManger params) {
        OkHttp3Utils.doPostJsonT(this, "/applet/manage", params, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                if (params.getCurrentPageCount() == 0) {
                    daomenkouList.clear();
                }
                if (params.getInterfaceType().equals("100") && appletMangerBean.getRecentlyApplets() != null && appletMangerBean.getRecentlyApplets().size() > 0) {
                    daomenkouList.addAll(appletMangerBean.getRecentlyApplets());
                    myAdapter.notifyDataSetChanged();
                }
                // An empty result hides only the recent section and leaves tv_zero alone, since
                // the common list may still hold items.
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

    /*
        常用的小程序请求
    */
    private void initRequestC(AppletManger params) {
        // The page is captured now because params is the shared field, and a later initCy can
        // change it before this callback runs.
        final int requestedPage = params.getCurrentPageCount();
        loading = true;
        OkHttp3Utils.doPostJsonT(this, "/applet/manage", params, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // A successful page 0 restarts the list and clears finish, so paging after a
                // resume starts from the beginning.
                if (requestedPage == 0) {
                    daomenkouList2.clear();
                    finish = false;
                }
                if (AppletActivityNew.this.params.getInterfaceType().equals("101") && appletMangerBean.getCollectApplets() != null && appletMangerBean.getCollectApplets().size() > 0) {
                    daomenkouList2.addAll(appletMangerBean.getCollectApplets());
                    myAdapter2.notifyDataSetChanged();

                }
                // A short page marks the end; with page size 20, 20 items after page 0 plus 13
                // from page 1 give 33, and 33 % 20 = 13, so finish becomes true.
                if (daomenkouList2.size() % params.getPageSize() != 0) {
                    finish = true;
                }
                if (daomenkouList2 == null || daomenkouList2.size() == 0) {
                    applet_rv2.setVisibility(View.GONE);
                    re_two.setVisibility(View.GONE);

                } else {
                    re_two.setVisibility(View.VISIBLE);
                    applet_rv2.setVisibility(View.VISIBLE);
                    tv_zero.setVisibility(View.GONE);

                }


            }

            @Override
            public void onFail(Call call, Exception e) {
                // The failed page is asked again by the next scroll that comes to rest.
                AppletActivityNew.this.params.setCurrentPageCount(requestedPage - 1);
                loading = false;
            }
        }, appletMangerBean);
    }

    /*
        删除小程序请求
    */
    private void del(String appletId, int position) {
        AppletManger appletManger = new AppletManger();
        appletManger.setAppletId(appletId);
        appletManger.setInterfaceType("505");
        initRequestDelete(appletManger, position);
    }

    private void initRequestDelete(AppletManger appletManger, int position) {
        OkHttp3Utils.doPostJsonT(this, "/applet/manage", appletManger, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // 获取RecyclerView中对应位置的ItemView
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                // When the row is scrolled off screen there is no view holder, so a detached View
                // is animated instead; its end callback still runs and removes the item.
                View itemView = viewHolder != null ? viewHolder.itemView : new View(AppletActivityNew.this);
                // 创建动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f);
                animator.setDuration(300); // 动画时长，这里设置300毫秒
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // 动画结束后将数据从列表中删除
                        daomenkouList.remove(position);
                        // 通知Adapter数据发生变化
                        myAdapter.notifyItemRemoved(position);
                        // Rebinds the rows after the removed one so their stored positions shift
                        // down; with 5 items and position 1 deleted the list holds 4, so positions
                        // 1 to 3 are rebound.
                        myAdapter.notifyItemRangeChanged(position, daomenkouList.size() - position);
                        // Emptying the recent list also leaves delete mode and restores the title
                        // button label.
                        if (daomenkouList == null || daomenkouList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            re_one.setVisibility(View.GONE);
                            myAdapter.setB(false);
                            getTitleBar().setRightText("查找小程序");
                            myAdapter.notifyDataSetChanged();
                        }
                        // tv_zero comes back only when the common list is empty as well.
                        if ((daomenkouList == null || daomenkouList.size() == 0) && (daomenkouList2 == null || daomenkouList2.size() == 0)) {
                            tv_zero.setVisibility(View.VISIBLE);
                        }
                        // 将动画还原，以便复用ItemView
                        itemView.setAlpha(1f);


                    }
                });
                animator.start(); // 启动动画
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, new Object());
    }

    /*
        初始化控件
    */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.applet_rv);//最近去过的小程序
        applet_rv2 = (RecyclerView) findViewById(R.id.applet_rv2);//常用的小程序
        tv_zero = (TextView) findViewById(R.id.tv_zero);
        re_one = (RelativeLayout) findViewById(R.id.re_one);
        re_two = (RelativeLayout) findViewById(R.id.re_two);
        applet_history = (TextView) findViewById(R.id.applet_history);
        //创建管理器:默认垂直方向
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        //设置布局管理器
        recyclerView.setLayoutManager(gridLayoutManager);
        //设置Adapter
        myAdapter = new AppletAdapter(this, daomenkouList);
        recyclerView.setAdapter(myAdapter);


        //创建管理器:默认垂直方向
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 4);
        //设置布局管理器
        applet_rv2.setLayoutManager(gridLayoutManager2);
        //设置Adapter
        myAdapter2 = new AppletAdapter(this, daomenkouList2);
        applet_rv2.setAdapter(myAdapter2);

        applet_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppletActivityNew.this, AppletActivityHistory.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onBackPressed() {

        // 重写返回按钮点击事件的处理方法
        if (!myAdapter.isB()) {
            // this.finish() is the Activity method, not the boolean field of the same name;
            // outside delete mode the back key closes the screen.
            this.finish();
            super.onBackPressed();
        } else {
            // In delete mode the back key only leaves delete mode and keeps the screen open.
            myAdapter.setB(false);
            getTitleBar().setRightText("查找小程序");
            myAdapter.notifyDataSetChanged();
        }

    }


}
