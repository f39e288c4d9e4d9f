/*
 * Shows the buyer's quick-sell orders under six status tabs, loading them page by page from the
 * buyer order list endpoint into a RecyclerView. A tab click sets tabSelect and calls selectTab,
 * which highlights the matching view, clears the list, page and finish flag, sends the tab index
 * as the status, and requests the first page. onResume runs selectTab for the current tab, so each
 * resume reloads from page 0. Further pages are requested when scrolling settles. request numbers
 * each call through requestId, so only the newest answer changes list, page, finish and loading.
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
public class MyShopFragment extends BaseFragment {

    /**
     * Index of the highlighted tab, starting at 0. It is both the key into tabs and the status
     * value sent to the server.
     */
    private int tabSelect = 0;
    private LinearLayout ll_qs_empty;

    private TextView tv_qs_await_pay;
    private TextView tv_await_send;
    private TextView tv_await_get;
    private TextView tv_finish;
    private TextView tv_await_refund;
    private TextView tv_refund;

    /**
     * Maps each tab index from 0 to 5 to its view, so selectTab can highlight exactly one by
     * comparing keys with tabSelect.
     */
    private HashMap<Integer, TextView> tabs = new HashMap<>();

    /**
     * Request body shared by every call. selectTab sets its page to 0 and its status, and each
     * accepted success advances the page by one.
     */
    private OrderParam orderParam = new OrderParam();
    /**
     * Backing list handed to the adapter in initMethod, so orders appended here appear after
     * notifyDataSetChanged.
     */
    private List<QuicklyOrder> list = new ArrayList<>();
    private RecyclerView rv_qs;
    private QuicklySellAdapter quicklySellAdapter;
    /**
     * Set once a load returns fewer than 10 orders. It stops page requests until a tab
     * is selected again.
     */
    private boolean finish = false;
    /**
     * True from the start of a request until that same request's success or failure arrives. While
     * true, scroll paging is blocked.
     */
    private boolean loading = false;
    /**
     * Bumped by every request. A callback whose captured id no longer equals it belongs to a
     * superseded call.
     */
    private int requestId = 0;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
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

    /**
     * Binds list to the adapter and adds a scroll listener. The listener asks for the next page
     * when scrolling goes idle, finish and loading are false, and at least one order is shown.
     */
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
                    if (!finish && !loading && list.size() > 0) {
                        Log.d("FriendCircleActivity", "下一页");
                        request();
                    }
                }
            }
        });
    }

    private void selectTab() {
        tabs.forEach((integer, view) -> {
            if (integer == tabSelect) {
                view.setSelected(true);
                view.getPaint().setFakeBoldText(true);
            } else {
                view.setSelected(false);
                view.getPaint().setFakeBoldText(false);
            }
        });
        // Resetting the page, list and finish before requesting means a tab switch always starts
        // at page 0 with no leftover rows.
        orderParam.setPage(0);
        list.clear();
        finish = false;
        // The tab index is sent as text: for example, tab 3 sends "3".
        orderParam.setStatus(String.valueOf(tabSelect));
        request();
    }

    private void request() {
        loading = true;
        // Incrementing before sending makes any pending call stale. For example, switching tabs
        // while page 2 is loading drops that page's answer.
        final int id = ++requestId;
        // A fresh list for each call, passed to doPostJsonList with QuicklyOrder.class. onSuccess
        // reads it as this page's orders and appends them to list.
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
                // The page advances only on an accepted answer. After a failure it stays the same,
                // so the next idle scroll asks for that page again.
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
                // A stale failure leaves loading unchanged, because the newer call still owns it.
                if (id == requestId) {
                    loading = false;
                }
            }
        }, rows, QuicklyOrder.class);
    }

    @Override
    public void onClick(View v, int id) {
        // Each tab view sets tabSelect to its own index and reloads. Clicking the tab that is
        // already selected reloads it too.
        switch (id) {
            case R.id.tv_await_get:
//                待收货
                tabSelect = 2;
                selectTab();
                break;
            case R.id.tv_await_refund:
//                待退款
                tabSelect = 4;
                selectTab();
                break;
            case R.id.tv_await_send:
//                待发货
                tabSelect = 1;
                selectTab();
                break;
            case R.id.tv_finish:
//                完成
                tabSelect = 3;
                selectTab();
                break;
            case R.id.tv_qs_await_pay:
//                待付款
                tabSelect = 0;
                selectTab();
                break;
            case R.id.tv_refund:
//                退款
                tabSelect = 5;
                selectTab();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_quickly_sell;
    }

}
