/*
 * Shows the seller's order list for the first status tab and extends it page by page. initCreate
 * resets orderParam to status "99" and page 0 with an optional keyword, then calls request, which
 * posts it to /energy/seller_order_list. The helper receives lists as its target, and the success
 * callback moves those rows into list, the list the adapter displays. Scrolling to rest asks for
 * the next page until a short page sets finish. The adapter's getBool callback and later resumes
 * reload from page 0.
 */
package cn.solmenix.im.ui.fragment.redeem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

public class SellTwoFragment1 extends BaseFragment implements SellFRes {

    private LinearLayout ll_qs_empty;
    private RecyclerView rv_qs;
    public EnergyBuyFragment.ParamBean orderParam = new EnergyBuyFragment.ParamBean();
    private EnergySellAdapterNew quicklySellAdapter;
    private List<QuicklyOrder> list = new ArrayList<>();
    private List<QuicklyOrder> lists = new ArrayList<>();
    private boolean finish = false;
    private boolean loading = false;
    private boolean finishss = false;
    private List<LogisticsCode> wList = new ArrayList<>();

    public List<LogisticsCode> getwList() {
        return wList;
    }

    /**
     * onInitView must have run before this is called, because it uses the adapter created there.
     */
    public void setwList(List<LogisticsCode> wList) {
        this.wList = wList;
        quicklySellAdapter.setwList(wList);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        rv_qs = findView(R.id.rv_qs);
        ll_qs_empty = findView(R.id.ll_qs_empty);
        initMethod();
        initCreate(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because onInitView has just loaded page 0; later resumes
        // reload.
        if (finishss) {
            initCreate(null);
        }
        finishss = true;
    }

    public void initCreate(String query){
        // A fresh ParamBean replaces the old one, so a new load drops the previous page number and
        // keyword; a null query leaves the keyword unset.
        orderParam = new EnergyBuyFragment.ParamBean();
        orderParam.setStatus("99");
        orderParam.setPage("0");
        if (query != null)
            orderParam.setKeyword(query);
        request();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initMethod() {
        quicklySellAdapter = new EnergySellAdapterNew(getActivity(), list,this::getBool);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager managers = new LinearLayoutManager(getActivity());
        rv_qs.setLayoutManager(managers);
        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads whenever scrolling stops, not only at the bottom of the
                // list. The loading flag prevents overlapping requests, and finish stops further
                // loads after the last page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!finish && !loading && list.size() > 0) {
                        Log.d("FriendCircleActivity", "下一页");
                        request();
                    }
                }
            }
        });
    }


    private void request() {
        loading = true;
        OkHttp3Utils.doPostJsonList(getContext(), "/energy/seller_order_list", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                // loading is reset on failure so that a later scroll can retry the same page.
                loading = false;
                Log.e("", "");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // Page "0" means a fresh load, so the old rows are dropped before the new ones are
                // appended.
                if (orderParam.getPage().equals("0"))
                    list.clear();
                list.addAll(lists);
                quicklySellAdapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    ll_qs_empty.setVisibility(View.GONE);
                } else {
                    ll_qs_empty.setVisibility(View.VISIBLE);
                }
                // A page with fewer than 10 rows is treated as the last one. For example, 10 rows
                // on page 0 move orderParam to page "1" for the next scroll, while 7 rows set
                // finish.
                if (lists.size() < 10) {
                    finish = true;
                } else {
                    finish = false;
                    orderParam.setPage((Integer.valueOf(orderParam.getPage()) + 1) + "");
                }
                // lists is emptied after copying so that the next response starts from an empty
                // target.
                lists.clear();
            }
        }, lists, QuicklyOrder.class);
    }

    @Override
    public void getBool() {
        initCreate(null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sell_two;
    }


}
