/*
 * Shows quick-sell buyer orders in a paged RecyclerView by posting orderParam to
 * "/quickly_sell/buyer_order_list". request() sends the current page, and its callback moves rows
 * from the lists buffer into list, moves to the next page only after a full page, and toggles the
 * empty view. The scroll listener and the callback share the loading and finish flags, which stop
 * paging during a request and after the last page. Every resume after the first reloads from page
 * 0.
 */
package cn.solmenix.im.ui.fragment.energyquicklyorder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.adapter.QuicklySellAdapter;
import cn.solmenix.im.ui.fragment.BaseFragment;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EnergyQuicklyBuyTwoFragment extends BaseFragment {
    private QuicklySellAdapter quicklySellAdapter;
    private RecyclerView rv_qs;
    public OrderParam orderParam = new OrderParam();
    private List<QuicklyOrder> list = new ArrayList<>();
    /**
     * Buffer handed to doPostJsonList; onSuccess treats its contents as the page just received and
     * empties it after copying them into list.
     */
    private List<QuicklyOrder> lists = new ArrayList<>();
    /**
     * Set once a response holds fewer than 10 rows, which stops the scroll listener from asking
     * for more.
     */
    private boolean finish = false;
    /**
     * False until the first onResume, so only later resumes trigger a reload.
     */
    private boolean finishss = false;
    private boolean loading = false;
    private LinearLayout ll_qs_empty;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        rv_qs = (RecyclerView) findView(R.id.rv_qs);
        ll_qs_empty = (LinearLayout) findView(R.id.ll_qs_empty);
        // Page numbers start at 0, and page 0 tells onSuccess to replace the shown rows rather
        // than append to them.
        orderParam.setPage(0);
        orderParam.setKeyword(null);

        request();
        initMethod();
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
                // 0 is the idle state. The next page loads only once scrolling stops, no page is
                // loading, more pages remain, and the first page has arrived.
                if (newState == 0) {
                    if (!finish && !loading) {
                        if (list.size() > 0) {
                            Log.d("FriendCircleActivity", "下一页");
                            request();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading from page 0 replaces the shown rows, so changes made while the fragment was
        // hidden appear.
        if (finishss) {
            orderParam.setPage(0);
            request();
        } else {
            finishss = true;
        }

    }

    public void request() {
        loading = true;
        OkHttp3Utils.doPostJsonList(getContext(), "/quickly_sell/buyer_order_list", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                if (orderParam.getPage() == 0)
                    list.clear();

                // The page number moves forward only after a full page: 10 rows from page 0 set
                // page 1 for the next scroll, while 6 rows mark the end and leave the page as it
                // is.
                if (lists.size() < 10)
                    finish = true;
                else {
                    finish = false;
                    orderParam.setPage(orderParam.getPage() + 1);
                }

                list.addAll(lists);
                if (list.size() > 0) {
                    ll_qs_empty.setVisibility(View.GONE);
                } else {
                    ll_qs_empty.setVisibility(View.VISIBLE);
                }
                // Emptying the buffer keeps these rows from being added again by the next
                // response.
                lists.clear();
                quicklySellAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFail(Call call, Exception e) {
                // The page is left unchanged, so the next idle scroll asks for the same page
                // again.
                loading = false;
            }
        }, lists, QuicklyOrder.class);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gifts_two;
    }
}
