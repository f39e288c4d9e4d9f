/*
 * Stock warning screen: it pages through /energy/sel_energy_goods_less with status 1 and page size
 * 10, and can filter by keyword. Rows are fetched into the buffer list and moved into lists, which
 * the adapter shows. An idle scroll at the bottom asks for the next page. Every resume after the
 * first reloads from page 0. A broadcast carrying one id or several comma-separated ids removes
 * those rows from the screen without a new request.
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
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.RedeemGiftsAdapter;
import cn.solmenix.im.ui.fragment.redeem.GiftsTwoFragment1;
import cn.solmenix.im.utils.BroadcastUtil;
import cn.solmenix.im.utils.OkHttp3Utils;

import io.rong.imkit.utils.StatusBarUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RedeemGiftsSellActivity extends TitleBaseActivity {
    private static final Logger log = LogManager.getLogger(GiftsTwoFragment1.class);
    private RecyclerView rv_choose_shops;
    private RedeemGiftsAdapter quicklySellAdapter;
    private RedeemBeanParam redeemBeanParam = new RedeemBeanParam();
    private ArrayList<RedeemGifts.ResultBean> lists = new ArrayList<>();
    private ArrayList<RedeemGifts.ResultBean> list = new ArrayList<>();
    private boolean finish = false;
    private boolean loading = false;
    /**
     * False until the first onResume; it marks that the first load, started by initView, has
     * already happened.
     */
    private boolean finishss = false;
    private TextView tv_goods0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_gifts_sell);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        getTitleBar().setTitle("库存预警");
        initView();
    }

    private void initView() {
        rv_choose_shops = findViewById(R.id.rv_qs);
        tv_goods0 = findViewById(R.id.tv_goods0);
        // The same lists object is shown by the adapter, so every later change to it is made in
        // place.
        quicklySellAdapter = new RedeemGiftsAdapter(this, lists, "0");
        rv_choose_shops.setAdapter(quicklySellAdapter);
        LinearLayoutManager allImageManager = new LinearLayoutManager(this);
        rv_choose_shops.setLayoutManager(allImageManager);
        rv_choose_shops.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当屏幕停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && !loading && lists.size() > 0
                        && !recyclerView.canScrollVertically(1)) {
                    Log.d("FriendCircleActivity", "下一页");
                    // Advanced before the request; onFail below undoes it.
                    redeemBeanParam.setCurrentPageCount(redeemBeanParam.getCurrentPageCount() + 1);
                    initOKhttp();
                }
            }
        });
        // A null keyword loads the unfiltered first page.
        initOK(null);

        BroadcastUtil.registerReceiver(this, "GiftsTwoFragment1_del删除", new BroadcastUtil.BroadcastListener() {
            @Override
            public void onReceive(Intent intent) {
                // A null id leaves the list as it is.
                String id = intent.getStringExtra("id");
                if (id != null) {
                    List<RedeemGifts.ResultBean> rb = new ArrayList<>(lists);
                    // For "5,9", each id filters the running copy in turn, so rows 5 and 9 both
                    // go. A single "5" filters lists once. Ids are matched as text against "" +
                    // getId().
                    if (id.contains(",")) {
                        String[] idList = id.split(",");
                        for (String user : idList) {
                            rb = rb.stream().filter(resultBean -> !user.equals("" + resultBean.getId())).collect(Collectors.toCollection(() -> new ArrayList<RedeemGifts.ResultBean>()));
                        }
                    }else {
                        rb = lists.stream().filter(resultBean -> !id.equals("" + resultBean.getId())).collect(Collectors.toCollection(() -> new ArrayList<RedeemGifts.ResultBean>()));
                    }
                    // Refilled in place, because the adapter holds this list object.
                    lists.clear();
                    lists.addAll(rb);
                    quicklySellAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新拉取所有的数据
        if (finishss) {
            initOK(null);
        }
        finishss = true;
    }


    public void initOK(String keyword) {
        // A fresh object drops the previous keyword and page, so a search always restarts at page
        // 0.
        redeemBeanParam = new RedeemBeanParam();
        if (keyword != null) {
            redeemBeanParam.setKeyword(keyword);
        }
        redeemBeanParam.setCurrentPageCount(0);
        redeemBeanParam.setStatus(1);
        redeemBeanParam.setPageSize(10);
        initOKhttp();
    }


    private void initOKhttp() {
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/energy/sel_energy_goods_less", redeemBeanParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.d("", "");
                loading = false;
                // The failed page was not loaded, so the next scroll asks for it again.
                if (redeemBeanParam.getCurrentPageCount() != null && redeemBeanParam.getCurrentPageCount() > 0) {
                    redeemBeanParam.setCurrentPageCount(redeemBeanParam.getCurrentPageCount() - 1);
                }
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // list is the buffer filled for this request. A size below 10 marks the last
                // page, so 4 or 0 rows stops paging and 10 rows allows the next one.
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

                if (lists.size() == 0) {
                    tv_goods0.setVisibility(View.VISIBLE);
                } else {
                    tv_goods0.setVisibility(View.GONE);
                }


            }
        }, list, RedeemGifts.ResultBean.class);
    }

}
