/*
 * Pages buyer energy orders from /energy/buyer_order_list into a RecyclerView with an empty-state
 * view. request() posts orderParam together with the lists buffer, and onSuccess copies lists into
 * list, then advances the page or sets finish. When scrolling stops, the listener asks for another
 * page, unless finish is set, a request is in flight, or list is empty. The first onResume only
 * arms finishss; every later resume calls request() with the current orderParam.
 */
package cn.solmenix.im.ui.fragment.energyquicklyorder;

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
import cn.solmenix.im.ui.adapter.EnergySellAdapter;
import cn.solmenix.im.ui.fragment.BaseFragment;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EnergyBuyTwoFragment extends BaseFragment {
    private HashMap<Integer, TextView> tabs = new HashMap<>();
    private RecyclerView rv_qs;
    /**
     * The page number is held as a decimal string and parsed with Integer.valueOf when it
     * advances.
     */
    public EnergyBuyFragment.ParamBean orderParam = new EnergyBuyFragment.ParamBean();
    private LinearLayout ll_qs_empty;

    private List<QuicklyOrder> list = new ArrayList<QuicklyOrder>();
    /**
     * Buffer for one response, passed to doPostJsonList. It is cleared after each successful copy
     * into list.
     */
    private List<QuicklyOrder> lists = new ArrayList<QuicklyOrder>();
    private EnergySellAdapter quicklySellAdapter;
    /**
     * Set when a response holds fewer than 10 items; while set, the scroll listener stops
     * requesting.
     */
    private boolean finish = false;
    private boolean loading = false;
    /**
     * False until the first onResume, so that resume does not request again on top of the request
     * onInitView starts.
     */
    private boolean finishss = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gifts_two;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        rv_qs = (RecyclerView) findView(R.id.rv_qs);
        ll_qs_empty = (LinearLayout) findView(R.id.ll_qs_empty);
        // Page "0" makes the first onSuccess clear list before appending.
        orderParam.setPage("0");
        orderParam.setKeyword(null);
        request();
        initMethod();
    }

    private void initMethod() {
        quicklySellAdapter = new EnergySellAdapter(getContext(), list);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_qs.setLayoutManager(linearLayoutManager);
        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling settles and list already has items, so an empty first
                // page never triggers paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish) {
                    if (list.size() > 0 && !loading) {
                        Log.d("FriendCircleActivity", "下一页");
                        request();
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (finishss) {
            request();
        }else {
            finishss = true;
        }
    }

    public void request() {
        // Raised before posting and lowered in both callbacks; this keeps overlapping scroll stops
        // from sending duplicate page requests.
        loading = true;
        OkHttp3Utils.doPostJsonList(getContext(), "/energy/buyer_order_list", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                loading = false;
                Log.e("", "");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // On page "0", list is replaced rather than appended, which also applies when a
                // caller resets the page to start over.
                if (orderParam.getPage().equals("0")) {
                    list.clear();
                }
                list.addAll(lists);
                if (list.size() > 0) {
                    ll_qs_empty.setVisibility(View.GONE);
                } else {
                    ll_qs_empty.setVisibility(View.VISIBLE);
                }
                // For example, 10 items move the page from "0" to "1" and keep paging on; 7 items
                // set finish and leave the page at its current value.
                if (lists.size() < 10) {
                    finish = true;
                } else {
                    finish = false;
                    orderParam.setPage((Integer.valueOf(orderParam.getPage()) + 1) + "");
                }
                // Cleared so the next response starts from an empty buffer.
                lists.clear();
                quicklySellAdapter.notifyDataSetChanged();

            }
        }, lists, QuicklyOrder.class);
    }


}
