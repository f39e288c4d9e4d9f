/*
 * Shows a paged list of seller orders with status "1" in a RecyclerView, fetched by posting
 * orderParam to /energy/seller_order_list. initCreate resets the query to page "0" and calls
 * request. When scrolling stops, the scroll listener calls request again for the next page.
 * onSuccess merges the fetched rows into list, shows or hides the empty view, and either advances
 * the page or sets finish. The adapter's callback and every resume after the first reload from
 * page 0.
 */
package cn.solmenix.im.ui.fragment.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.LogisticsCode;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.ui.adapter.EnergySellAdapterNew;
import cn.solmenix.im.ui.fragment.BaseFragment;
import cn.solmenix.im.ui.fragment.energyquicklyorder.EnergyBuyFragment;
import cn.solmenix.im.ui.interfaces.SellFRes;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SellTwoFragment2 extends BaseFragment implements SellFRes {
    private RecyclerView rv_qs;
    /**
     * Query for the next request; initCreate replaces it and onSuccess increments its page, which
     * is kept as a string.
     */
    public EnergyBuyFragment.ParamBean orderParam = new EnergyBuyFragment.ParamBean();
    private List<QuicklyOrder> list = new ArrayList<>();
    /**
     * Passed to doPostJsonList along with the callback; onSuccess reads it as the page just
     * fetched and clears it afterwards, while list keeps every row shown.
     */
    private List<QuicklyOrder> lists = new ArrayList<>();
    /**
     * finish stops paging after a short page; finishss stays false only until the first onResume.
     */
    private boolean finish = false, finishss = false;
    /**
     * True while a request is outstanding, so an idle scroll doesn't start a second one.
     */
    private boolean loading = false;
    private EnergySellAdapterNew quicklySellAdapter;
    private LinearLayout ll_qs_empty;
    private List<LogisticsCode> wList = new ArrayList<>();

    public List<LogisticsCode> getwList() {
        return wList;
    }

    public void setwList(List<LogisticsCode> wList) {
        this.wList = wList;
        // quicklySellAdapter is created in initMethod, so calling this before onInitView throws a
        // NullPointerException.
        quicklySellAdapter.setwList(wList);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sell_two;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        rv_qs = (RecyclerView) findView(R.id.rv_qs);
        ll_qs_empty = (LinearLayout) findView(R.id.ll_qs_empty);
        initMethod();
        initCreate(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag, since onInitView has already requested page 0;
        // later resumes reload from scratch.
        if(finishss){
            initCreate(null);
        }
        finishss = true;
    }

    public void initCreate(String keyWord) {
        orderParam = new EnergyBuyFragment.ParamBean();
        orderParam.setStatus("1");
        orderParam.setPage("0");
        if (keyWord != null) {
            orderParam.setKeyword(keyWord);
        }
        request();
    }

    private void initMethod() {
        quicklySellAdapter = new EnergySellAdapterNew(getActivity(), list, this::getBool);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_qs.setLayoutManager(manager);
        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requiring list.size() > 0 keeps paging from starting before the first page has
                // arrived or when it came back empty.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && !loading && list.size() > 0) {
                    Log.d("FriendCircleActivity", "下一页");
                    request();
                }
            }
        });
    }

    private void request() {
        loading = true;
        OkHttp3Utils.doPostJsonList(getContext(), "/energy/seller_order_list", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                loading = false;
                Log.e("", "");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // A page-0 response replaces the rows, so a refresh or keyword search doesn't
                // append to old results.
                if (orderParam.getPage().equals("0")) {
                    list.clear();
                }
                list.addAll(lists);
                quicklySellAdapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    ll_qs_empty.setVisibility(View.GONE);
                } else {
                    ll_qs_empty.setVisibility(View.VISIBLE);
                }
                // A full page is taken to be 10 rows: page "0" returning 10 rows moves to "1",
                // while a page of 7 sets finish and leaves the page number as it was.
                if (lists.size() < 10) {
                    finish = true;
                } else {
                    finish = false;
                    orderParam.setPage((Integer.valueOf(orderParam.getPage()) + 1) + "");
                }
                lists.clear();
            }
        }, lists, QuicklyOrder.class);
    }

@Override
    public void getBool() {
        initCreate(null);
}
}
