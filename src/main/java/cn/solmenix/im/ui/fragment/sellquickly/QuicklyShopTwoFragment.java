/*
 * Shows one paged list of QuicklyShopOrder rows by posting orderParam to /quickly_sell/listNew and
 * appending each page to list. onInitView loads page 0, then initMethod wires the adapter and a
 * scroll listener that asks for the next page when scrolling stops. request sets loading;
 * onSuccess clears list on page 0, moves the lists buffer into list, advances the page only after
 * a full page of 10 rows, and toggles the empty view. The parent fragment replaces orderParam and
 * calls request directly.
 */
package cn.solmenix.im.ui.fragment.sellquickly;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.adapter.QuicklyShopAdapter;
import cn.solmenix.im.ui.fragment.BaseFragment;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 选项中的二级
 */
public class QuicklyShopTwoFragment extends BaseFragment {

    private LinearLayout ll_qs_empty;
    private RecyclerView rv_qs;
    private TextView tv_qs_sell_now;
    private TextView tv_qs_await_pay;
    private TextView tv_await_get;
    private TextView tv_await_send;
    private TextView tv_await_refund;
    private TextView tv_finish;
    private TextView tv_refund;
    private TextView tv_store;
    private int tabSelect = 0;
    private HashMap<Integer, TextView> tabs = new HashMap<>();
    /**
     * Public so the parent can replace it; onSuccess reads the field, so it sees whichever object
     * is set when the response arrives.
     */
    public OrderParam orderParam = new OrderParam();
    private List<QuicklyShopOrder> list = new ArrayList<>();
    /**
     * Buffer passed to the call; onSuccess takes its size, copies it into list and clears it.
     */
    private List<QuicklyShopOrder> lists = new ArrayList<>();
    private QuicklyShopAdapter quicklySellAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gifts_two;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        ll_qs_empty = (LinearLayout) findView(R.id.ll_qs_empty);
        rv_qs = (RecyclerView) findView(R.id.rv_qs);
        // Page and keyword are reset, but the type the parent set is kept.
        orderParam.setPage(0);
        orderParam.setKeyword(null);
        request();
        initMethod();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume skips loading because onInitView has already requested. Later resumes
        // reload from the first page.
        if (finishss) {
            orderParam.setPage(0);
            request();
        } else {
            finishss = true;
        }
    }

    private void initMethod() {
        quicklySellAdapter = new QuicklyShopAdapter(getContext(), list);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_qs.setLayoutManager(linearLayoutManager);
        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more whenever scrolling stops, unless a page is loading, the last page was
                // short or nothing is loaded yet.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && !loading && list.size() > 0) {
                    Log.d("FriendCircleActivity", "下一页");
                    request();
                }
            }
        });
    }

    /**
     * Set when a response had fewer than 10 rows; it blocks scroll loading until a later response
     * has 10 or more.
     */
    private boolean finish = false;
    /**
     * False until the first onResume, which only sets it.
     */
    private boolean finishss = false;
    /**
     * Keeps scroll events from starting a request while one is in flight.
     */
    private boolean loading = false;

    /*
     * 请求当前页信息
     * */
    public void request() {
        loading = true;

        OkHttp3Utils.doPostJsonList(getContext(), "/quickly_sell/listNew", orderParam, new OkHttp3Utils.Cb() {

            @Override
            public void onFail(Call call, Exception e) {
                loading = false;
                // loading is cleared so a later scroll stop can retry with the same page number.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // Page 0 is a fresh load, so old rows are replaced rather than appended.
                if (orderParam.getPage() == 0) {
                    list.clear();
                }
                // For example, page 0 with 10 rows moves the page to 1 and keeps finish false; a
                // next response of 4 rows is appended, sets finish, and leaves the page at 1.
                if (lists.size() < 10) {
                    finish = true;
                } else {
                    finish = false;
                    orderParam.setPage(orderParam.getPage() + 1);
                }
                list.addAll(lists);
                if (list.size() == 0) {
                    ll_qs_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_qs_empty.setVisibility(View.GONE);
                }
                // The buffer is emptied so the next response does not carry these rows again.
                lists.clear();
                quicklySellAdapter.notifyDataSetChanged();
            }
        }, lists, QuicklyShopOrder.class);
    }
}
