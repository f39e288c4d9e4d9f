/*
 * Lists energy goods with status 1 in a paged RecyclerView and removes items when a matching
 * broadcast arrives. initOK builds a fresh request for page 0 with 10 rows per page, and
 * initOKhttp posts it to "/energy/sel_energy_goods". The callback then copies rows from the fetch
 * buffer list into the displayed lists. The scroll listener raises the page number before each
 * further request, and onFail steps it back. The receiver is registered in onInitView,
 * unregistered in onDestroy, and filters lists by the ids carried in the intent.
 */
package cn.solmenix.im.ui.fragment.redeem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.RedeemBeanParam;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.adapter.RedeemGiftsAdapter;
import cn.solmenix.im.ui.fragment.BaseFragment;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GiftsTwoFragment1 extends BaseFragment {
    private static final Logger log = LogManager.getLogger(GiftsTwoFragment1.class);

    private RedeemGiftsAdapter quicklySellAdapter;
    private RecyclerView rv_choose_shops;
    private RedeemBeanParam redeemBeanParam = new RedeemBeanParam();
    /**
     * Rows the adapter displays; the receiver removes entries from this list in place.
     */
    private ArrayList<RedeemGifts.ResultBean> lists = new ArrayList<>();
    /**
     * Fetch buffer passed to doPostJsonList; onSuccess reads the new page from it and then empties
     * it.
     */
    private ArrayList<RedeemGifts.ResultBean> list = new ArrayList<>();
    private boolean finish = false;
    private boolean finishss = false;
    private boolean loading = false;
    private TextView tv_goods0;


    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        rv_choose_shops = (RecyclerView) findView(R.id.rv_qs);
        tv_goods0 = (TextView) findView(R.id.tv_goods0);


        quicklySellAdapter = new RedeemGiftsAdapter(getActivity(), lists, "0");
        rv_choose_shops.setAdapter(quicklySellAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_choose_shops.setLayoutManager(layoutManager);
        rv_choose_shops.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returning false means the list is at its bottom, so the
                // next page is requested only there, once scrolling has stopped and no request is
                // running.
                if (newState == 0 && !loading && !recyclerView.canScrollVertically(1)) {
                    if (!finish) {
                        if (lists.size() > 0) {
                            Log.d("FriendCircleActivity", "下一页");
                            // The page number rises before the request is sent; onFail undoes the
                            // rise if the request fails.
                            redeemBeanParam.setCurrentPageCount(redeemBeanParam.getCurrentPageCount() + 1);
                            initOKhttp();
                        }
                    }
                }
            }
        });
        initOK(null);
        // Registered against the activity, so onDestroy must unregister this same receiver object.
        getActivity().registerReceiver(payResultReceiver, new IntentFilter("GiftsTwoFragment1_del删除"));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (finishss) { // 不是首次进入
            // Each later resume restarts from page 0 with no keyword, dropping any keyword passed
            // earlier.
            initOK(null);
        }
        finishss = true;
    }

    public void initOK(String keyword) {
        // A new param object resets every field, so a keyword from an earlier call does not carry
        // over.
        redeemBeanParam = new RedeemBeanParam();
        if (keyword != null) {
            redeemBeanParam.setKeyword(keyword);
        }
        redeemBeanParam.setCurrentPageCount(0);
        redeemBeanParam.setStatus(1);
        redeemBeanParam.setPageSize(10);
        redeemBeanParam.setType(0);
        initOKhttp();
    }

    private void initOKhttp() {
        loading = true;
        OkHttp3Utils.doPostJsonList(getActivity(), "/energy/sel_energy_goods", redeemBeanParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // For example, 7 or 0 rows end paging, while 10 rows allow another page.
                if (list.size() < 10)  //当取到的数据不足10条 ，代表最后一页了
                    finish = true;
                else
                    finish = false;

                // Page 0 means a fresh load, so earlier rows are replaced rather than appended to.
                if (redeemBeanParam.getCurrentPageCount() != null && redeemBeanParam.getCurrentPageCount() == 0)
                    lists.clear();
                lists.addAll(list);
                list.clear();
                quicklySellAdapter.notifyDataSetChanged();
                // The empty hint shows only when nothing is displayed after the merge.
                tv_goods0.setVisibility(lists.size() != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(Call call, Exception e) {
                Log.d("", "");
                loading = false;
                // Step the page number back so the next scroll asks for the failed page again.
                Integer page = redeemBeanParam.getCurrentPageCount();
                if (page != null && page > 0)
                    redeemBeanParam.setCurrentPageCount(page - 1);
            }
        }, list, RedeemGifts.ResultBean.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(payResultReceiver);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gifts_two;
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The id extra holds either one id or several joined by commas, such as "3,5".
            String id = intent.getStringExtra("id");
            if (id != null) {
                ArrayList<RedeemGifts.ResultBean> resultBeans = new ArrayList<>();
                if (id.contains(",")) {
                    String[] split1 = id.split(",");
                    // Each pass drops the rows whose id, turned into a string, equals one part:
                    // for "3,5" the first pass removes id 3 and the second removes id 5. An id
                    // that is not in the list removes nothing.
                    resultBeans = new ArrayList<>(lists);
                    for (String s : split1) {
                        resultBeans = resultBeans.stream()
                                .filter(s1 -> !s.equals("" + s1.getId())
                                )
                                .collect(Collectors.toCollection(() -> new ArrayList<>()));
                    }


                } else {


                    resultBeans = lists.stream()
                            .filter(s -> !id.equals("" + s.getId())
                            )
                            .collect(Collectors.toCollection(() -> new ArrayList<>()));
                }


                // Clearing and refilling lists, instead of replacing it, keeps the object that was
                // passed to the adapter when it was built.
                lists.clear();
                lists.addAll(resultBeans);

                quicklySellAdapter.notifyDataSetChanged();

            }
        }
    };


}
