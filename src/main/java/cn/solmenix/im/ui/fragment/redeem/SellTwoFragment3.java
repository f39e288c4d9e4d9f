/*
 * Lists seller orders with status "2" page by page in a RecyclerView, posting orderParam to
 * /energy/seller_order_list. initCreate starts a fresh query at page "0". An idle scroll fetches
 * the next page unless finish or loading is set. onSuccess appends the fetched rows to list and
 * decides whether another page is worth asking for. Resumes after the first one, and the adapter's
 * callback, restart the query.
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

public class SellTwoFragment3 extends BaseFragment implements SellFRes {
    private RecyclerView rv_qs;
    /**
     * Rebuilt by initCreate; onSuccess bumps its page after each full page.
     */
    public EnergyBuyFragment.ParamBean orderParam = new EnergyBuyFragment.ParamBean();
    private List<QuicklyOrder> list = new ArrayList<>();
    /**
     * Filled for each request through doPostJsonList and emptied at the end of onSuccess, so it
     * only ever holds the latest page.
     */
    private List<QuicklyOrder> lists = new ArrayList<>();
    /**
     * finishss lets the first onResume pass without reloading, because onInitView already fetched
     * page 0.
     */
    private boolean finish = false,finishss=false;
    /**
     * Guards against overlapping requests; both onFail and onSuccess clear it, so a failed call
     * allows the next scroll to retry the same page.
     */
    private boolean loading = false;
    private EnergySellAdapterNew quicklySellAdapter;
    private LinearLayout ll_qs_empty;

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
        if(finishss){
            initCreate(null);
        }
        finishss = true;
    }

    public void initCreate(String keyWord) {
        orderParam = new EnergyBuyFragment.ParamBean();
        orderParam.setStatus("2");
        orderParam.setPage("0");
        if (keyWord != null) {
            orderParam.setKeyword(keyWord);
        }
        request();
    }

    private void initMethod() {
        quicklySellAdapter = new EnergySellAdapterNew(getActivity(), list,this::getBool);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_qs.setLayoutManager(manager);
        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any idle state qualifies, so stopping anywhere in the list can trigger the next
                // page once the first page has produced rows.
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
                Log.e("", "");}
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // Only a page-0 result drops the previous rows; later pages are appended.
                if (orderParam.getPage().equals("0")) {
                    list.clear();}
                list.addAll(lists);
                quicklySellAdapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    ll_qs_empty.setVisibility(View.GONE);
                } else {
                    ll_qs_empty.setVisibility(View.VISIBLE);}
                // Fewer than 10 rows marks the end. With exactly 10, page "1" becomes "2", and a
                // following empty page then sets finish.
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
