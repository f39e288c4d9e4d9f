/*
 * Pages through seller orders with status "3", posting orderParam to /energy/seller_order_list and
 * showing the rows in a RecyclerView. initCreate sets page "0", and request sends the query.
 * Unlike a plain idle check, the scroll listener asks for another page only when the list can no
 * longer scroll down. onSuccess folds each page into list, toggles the empty view and advances the
 * page or marks the end. After the first resume, each resume reloads, as does the adapter's
 * callback.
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

public class SellTwoFragment4 extends BaseFragment implements SellFRes {
    private RecyclerView rv_qs;
    /**
     * Current query; a fresh instance per initCreate, with the page advanced in onSuccess.
     */
    public EnergyBuyFragment.ParamBean orderParam = new EnergyBuyFragment.ParamBean();
    private List<QuicklyOrder> list = new ArrayList<>();
    /**
     * Holds the rows of the request in flight; onSuccess copies them into list and clears it for
     * the next call.
     */
    private List<QuicklyOrder> lists = new ArrayList<>();
    /**
     * finish ends paging once a short page arrives; finishss skips the reload on the first resume.
     */
    private boolean finish = false,finishss=false;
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

    /**
     * An optional keyword narrows the query; null leaves it unset. Either way the list restarts at
     * page "0".
     */
    public void initCreate(String keyWord) {
        orderParam = new EnergyBuyFragment.ParamBean();
        orderParam.setStatus("3");
        orderParam.setPage("0");
        if (keyWord != null) {
            orderParam.setKeyword(keyWord);
        }
        request();
    }
    @Override
    public void onResume() {
        super.onResume();
        // onInitView has already loaded page 0, so only later resumes refresh.
        if(finishss){
            initCreate(null);
        }
        finishss = true;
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
                // Runs on every idle scroll state; finish, an empty list, a request in flight or
                // not being at the bottom keep it from requesting another page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && list.size() > 0
                        && !loading && !recyclerView.canScrollVertically(1)) {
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
                // Starting again at page "0" discards earlier rows instead of appending to them.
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
                // A page with fewer than 10 rows ends paging. For example, page "0" with 10 rows
                // sets the page to "1"; if page "1" then returns 4, finish is set and the page
                // stays "1".
                if (lists.size() < 10) {
                    finish = true;
                } else {
                    finish = false;
                    orderParam.setPage((Integer.valueOf(orderParam.getPage()) + 1) + "");
                }
                // Emptied so the next request starts with no leftover rows.
                lists.clear();
            }
        }, lists, QuicklyOrder.class);
    }
 @Override
    public void getBool() {
        initCreate(null);
}
}
