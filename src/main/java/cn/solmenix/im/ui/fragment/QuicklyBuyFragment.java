/*
 * Shows quick-sell orders from the buyer order list endpoint under seven tabs: status tabs 0 to 5
 * plus tab 99, marked 全部. Results are paged into a RecyclerView. A tab click sets tabSelect and
 * calls selectTab, which highlights the matching view, resets the list, page and finish flag, and
 * requests the first page with the tab key as the status. onResume calls selectTab too. Scrolling
 * to idle fetches further pages, and requestId makes sure only the newest call's answer updates
 * the shared state. Repeated clicks on the same tab are ignored through lastClickedId.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.adapter.QuicklySellAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单列表
 */
public class QuicklyBuyFragment extends BaseFragment {

    /**
     * Starts at 99, the tab marked 全部, so the first load sends status "99". The other tabs use 0
     * to 5.
     */
    private int tabSelect = 99;
    private LinearLayout ll_qs_empty;

    private TextView tv_qs_await_all;
    private TextView tv_qs_await_pay;
    private TextView tv_await_send;
    private TextView tv_await_get;
    private TextView tv_finish;
    private TextView tv_await_refund;
    private TextView tv_refund;

    /**
     * Maps each tab key (99 and 0 to 5) to its view. selectTab marks selected and bold exactly the
     * entry whose key equals tabSelect.
     */
    private HashMap<Integer, TextView> tabs = new HashMap<>();

    /**
     * Shared request body. selectTab sets its page to 0 and its status, and each accepted success
     * adds one to the page.
     */
    public OrderParam orderParam = new OrderParam();
    private List<QuicklyOrder> list = new ArrayList<>();
    private RecyclerView rv_qs;
    private QuicklySellAdapter quicklySellAdapter;
    private boolean finish = false;
    private boolean loading = false;
    /**
     * Incremented by each request. A callback whose captured id differs from it is stale and is
     * ignored.
     */
    private int requestId = 0;
    /**
     * Starts at -1, so the first click on any tab passes the guard and reloads, even when that tab
     * is already shown after onResume.
     */
    private int lastClickedId = -1; // 记录上一次点击的ID

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        //全部
        tv_qs_await_all = findView(R.id.tv_qs_await_all, true);
        tabs.put(99, tv_qs_await_all);
        //待付款
        tv_qs_await_pay = findView(R.id.tv_qs_await_pay, true);
        tabs.put(0, tv_qs_await_pay);
        //待发货
        tv_await_send = findView(R.id.tv_await_send, true);
        tabs.put(1, tv_await_send);
        tv_await_get = findView(R.id.tv_await_get, true);
        tabs.put(2, tv_await_get);
        tv_finish = findView(R.id.tv_finish, true);
        tabs.put(3, tv_finish);
        tv_await_refund = findView(R.id.tv_await_refund, true);
        tabs.put(4, tv_await_refund);
        tv_refund = findView(R.id.tv_refund, true);
        tabs.put(5, tv_refund);

        ll_qs_empty = findView(R.id.ll_qs_empty);
        rv_qs = findView(R.id.rv_qs);
        initMethod();
    }

    @Override
    public void onResume() {
        super.onResume();
        selectTab();
    }

    private void initMethod() {
        quicklySellAdapter = new QuicklySellAdapter(getContext(), list);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_qs.setLayoutManager(layoutManager);

        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Paging runs when scrolling goes idle while finish is false and no page is
                    // loading. An empty list never requests more.
                    if (!finish && !loading && list.size() > 0) {
                        Log.d("FriendCircleActivity", "下一页");
                        request();
                    }
                }
            }
        });
    }

    /**
     * onResume also calls this. It leaves lastClickedId untouched, so after a resume a click on
     * the tab clicked last is still ignored.
     */
    public void selectTab() {
        tabs.forEach((integer, view) -> {
            if (integer == tabSelect) {
                view.setSelected(true);
                view.getPaint().setFakeBoldText(true);
            } else {
                view.setSelected(false);
                view.getPaint().setFakeBoldText(false);
            }
        });
        list.clear();
        finish = false;
        orderParam.setPage(0);
        // Status is the tab key as text: for example, the all tab sends "99" and the refund tab
        // sends "5".
        orderParam.setStatus(String.valueOf(tabSelect));
        request();
    }

    private void request() {
        loading = true;
        // Incrementing before sending turns any call still in flight into a stale one. A tab
        // switch during paging therefore discards the old page's answer.
        final int id = ++requestId;
        // A fresh list per call, passed to doPostJsonList with QuicklyOrder.class. onSuccess
        // treats it as this page's orders.
        final List<QuicklyOrder> rows = new ArrayList<>();
        OkHttp3Utils.doPostJsonList(getContext(), "/quickly_sell/buyer_order_list", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // An answer for an earlier tab or page request is dropped.
                if (id != requestId) {
                    return;
                }
                loading = false;
                list.addAll(rows);
                // The page advances only when an answer is accepted. A failed or stale call leaves
                // it unchanged, so the next idle scroll retries the same page.
                orderParam.setPage(orderParam.getPage() + 1);
                quicklySellAdapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    ll_qs_empty.setVisibility(View.GONE);
                } else {
                    ll_qs_empty.setVisibility(View.VISIBLE);
                }
                // Fewer than 10 orders added by this page marks the last page.
                if (rows.size() < 10) {
                    finish = true;
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                // Only the newest call clears loading. A stale failure must not unblock paging
                // while a newer request is still pending.
                if (id == requestId) {
                    loading = false;
                }
            }
        }, rows, QuicklyOrder.class);
    }

    @Override
    public void onClick(View v, int id) {
        // Each case returns early when its view id equals lastClickedId. Otherwise it sets
        // tabSelect to the tab key and reloads through selectTab.
        switch (id) {
            case R.id.tv_await_get:
//                待收货
                if (id == lastClickedId) return; // 防止重复点击
                tabSelect = 2;
                selectTab();
                break;
            case R.id.tv_await_refund:
//                待退款
                if (id == lastClickedId) return; // 防止重复点击
                tabSelect = 4;
                selectTab();
                break;
            case R.id.tv_await_send:
//                待发货
                if (id == lastClickedId) return; // 防止重复点击
                tabSelect = 1;
                selectTab();
                break;
            case R.id.tv_finish:
//                完成
                if (id == lastClickedId) return; // 防止重复点击
                tabSelect = 3;
                selectTab();
                break;
            case R.id.tv_qs_await_all:
//                全部
                if (id == lastClickedId) return; // 防止重复点击
                tabSelect = 99;
                selectTab();
                break;
            case R.id.tv_qs_await_pay:
//                待付款
                if (id == lastClickedId) return; // 防止重复点击
                tabSelect = 0;
                selectTab();
                break;
            case R.id.tv_refund:
//                退款
                if (id == lastClickedId) return; // 防止重复点击
                tabSelect = 5;
                selectTab();
                break;
        }
        // Reached only when the click was not a repeat, so it records the tab just loaded. A click
        // on a view id that no case matches also lands here.
        lastClickedId = id; // 记录当前点击的ID
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_quickly_sell;
    }

}
