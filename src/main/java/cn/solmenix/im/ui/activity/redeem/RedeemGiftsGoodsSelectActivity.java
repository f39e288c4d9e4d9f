/*
 * Shows a paged list of energy goods filtered by the status passed in the intent, and lets the
 * user tick rows and confirm. The ticked ids are joined with commas and handed to a
 * RedeemDelDialog. The type is "2" when status is 0 and "0" otherwise. initOK resets the request
 * to page 0 and calls initOKhttp. Each idle scroll at the bottom asks for the next page. Each
 * response lands in the buffer list and is then moved into lists, the list the adapter shows. A
 * broadcast carrying any id closes the screen.
 */
package cn.solmenix.im.ui.activity.redeem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.RedeemBeanParam;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.RedeemGiftsAdapter;
import cn.solmenix.im.ui.dialog.RedeemDelDialog;
import cn.solmenix.im.utils.BroadcastUtil;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.lxj.xpopup.XPopup;

import io.rong.imkit.utils.StatusBarUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class RedeemGiftsGoodsSelectActivity extends BaseActivity {
    private TextView tv_goods0;
    private TextView tv_complete;
    /**
     * Request body for every page call: page number, status, page size 10 and type 0, set in
     * initOK and advanced by the scroll listener.
     */
    private RedeemBeanParam redeemBeanParam = new RedeemBeanParam();
    private RecyclerView rv_choose_shops;
    private RedeemGiftsAdapter quicklySellAdapter;
    private String id;
    /**
     * Rows on screen; this same object is given to the adapter, so it is only cleared and
     * refilled, never reassigned.
     */
    private ArrayList<RedeemGifts.ResultBean> lists = new ArrayList<>();
    private ArrayList<RedeemGifts.ResultBean> list = new ArrayList<>();
    private boolean finish = false;
    /**
     * True while a page request is in flight; the active scroll listener checks it so one idle
     * event cannot start a second request.
     */
    private boolean loading = false;
    /**
     * Stays -1 when the intent has no "status" extra; 0 switches the toast text and dialog type to
     * the delete variant.
     */
    private Integer status = -1;
    private TextView btn_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_gifts_goods_select);
        // Read before initView, because initView calls initOK, which copies status into the
        // request.
        status = getIntent().getIntExtra("status", -1);
        initView();
        // Runs after initView, so it sets the adapter and layout manager again and
        // clearOnScrollListeners drops the listener added there. Only the listener below, which
        // also checks loading and the bottom edge, stays active.
        initMethod();
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#F8F8F8"));

    }



    private void initMethod() {
        rv_choose_shops.setAdapter(quicklySellAdapter);
        LinearLayoutManager allImageManager = new LinearLayoutManager(this);
        rv_choose_shops.setLayoutManager(allImageManager);
        quicklySellAdapter.notifyDataSetChanged();
        rv_choose_shops.clearOnScrollListeners();
        rv_choose_shops.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当屏幕停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && !loading && lists.size() > 0
                        && !recyclerView.canScrollVertically(1)) {
                    Log.d("FriendCircleActivity", "下一页");
                    // The page is advanced before the request; onFail steps it back so the same
                    // page is asked for again.
                    redeemBeanParam.setCurrentPageCount(redeemBeanParam.getCurrentPageCount() + 1);
                    initOKhttp();
                }
            }
        });
    }


    private void initOKhttp() {
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/energy/sel_energy_goods", redeemBeanParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.d("", "");
                loading = false;
                // The null and zero guard keeps the page from going below 0 when the first load
                // fails.
                if (redeemBeanParam.getCurrentPageCount() != null && redeemBeanParam.getCurrentPageCount() > 0) {
                    redeemBeanParam.setCurrentPageCount(redeemBeanParam.getCurrentPageCount() - 1);
                }
                // Empties the buffer so rows left from the failed call are not appended on the
                // next success.
                list.clear();
                ToastUtils.showToast("加载失败");

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // list is the buffer passed to doPostJsonList below and holds the page just
                // fetched. A page below 10 rows marks the last page. For example, 7 or 0 rows
                // set finish, while 10 rows lets the next idle scroll ask for more.
                int pageSize = 10;
                if (list.size() < pageSize) {
                    finish = true;//下一页没东西了
                } else {
                    finish = false;
                }
                //清空第一页的，加载下一页
                if (redeemBeanParam.getCurrentPageCount() != null && redeemBeanParam.getCurrentPageCount() == 0) {
                    lists.clear();
                }
                lists.addAll(list);
                list.clear();
                quicklySellAdapter.notifyDataSetChanged();

                // The empty-state text shows only when nothing at all is loaded, not when a later
                // page comes back empty.
                if (lists.size() == 0) {
                    tv_goods0.setVisibility(View.VISIBLE);
                } else {
                    tv_goods0.setVisibility(View.GONE);
                }


            }
        }, list, RedeemGifts.ResultBean.class);
    }

    private void initView() {
        rv_choose_shops = findViewById(R.id.rv_qs);
        tv_goods0 = findViewById(R.id.tv_goods0);
        tv_complete = findViewById(R.id.tv_complete);
        btn_left = findViewById(R.id.btn_left);
        quicklySellAdapter = new RedeemGiftsAdapter(this, lists, "2");
        rv_choose_shops.setAdapter(quicklySellAdapter);

        LinearLayoutManager allImageManager = new LinearLayoutManager(this);
        rv_choose_shops.setLayoutManager(allImageManager);
        // This listener lacks the loading and bottom checks; the clearOnScrollListeners call in
        // initMethod removes it.
        rv_choose_shops.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当屏幕停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && lists.size() > 0) {
                    Log.d("FriendCircleActivity", "下一页");
                    redeemBeanParam.setCurrentPageCount(redeemBeanParam.getCurrentPageCount() + 1);
                    initOKhttp();
                }
            }
        });
        // Starts the first request before initMethod has run.
        initOK();

        BroadcastUtil.registerReceiver(this, "RedeemGiftsGoodsSelectActivity_del删除", new BroadcastUtil.BroadcastListener() {
            @Override
            public void onReceive(Intent intent) {
                // Any non-null id closes the screen; its value is not compared with the rows.
                String id = intent.getStringExtra("id");
                if (id != null) {
                    finish();
                }
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt on every tap from the ticked rows. Ticking ids 3 and 8 gives "3,8,", and
                // the trailing comma is cut below to give "3,8".
                id = "";
                for (RedeemGifts.ResultBean resultBean : lists) {
                    if (resultBean.isChecked()) {
                        id += resultBean.getId() + ",";
                    }
                }
                // No row ticked: the toast asks the user to pick goods to delete when status is 0,
                // and goods to take down otherwise.
                if (id.equals("")) {
                    if (status==0) {
                        ToastUtils.showToast("请选择要删除的商品");
                    } else {
                        ToastUtils.showToast("请选择要下架的商品");
                    }
                } else {
                    if (id.length() > 0) {
                        id = id.substring(0, id.lastIndexOf(","));
                    }
                    if (status==0) {
                        // The second argument is "2" when status is 0 and "0" otherwise; the third
                        // is "2" in both branches.
                        deleteDialog(id, "2", "2");
                    } else {
                        deleteDialog(id, "0", "2");
                    }
                }
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Back and outside taps cannot dismiss the popup, so it closes only through the dialog's own
     * controls.
     */
    private void deleteDialog(String relation, String type, String nowpage) {
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new RedeemDelDialog(this, relation, type, nowpage))
                .show();
    }



    /**
     * Setting page 0 here makes the success handler replace lists rather than add to it.
     */
    public void initOK() {
        redeemBeanParam.setCurrentPageCount(0);
        redeemBeanParam.setStatus(status);
        redeemBeanParam.setPageSize(10);
        redeemBeanParam.setType(0);
        initOKhttp();
    }
}
