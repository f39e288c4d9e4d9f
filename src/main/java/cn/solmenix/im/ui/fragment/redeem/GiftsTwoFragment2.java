/*
 * Shows energy goods with status 0 in a paged RecyclerView, using its own inner request class as
 * the parameters posted to "/energy/sel_energy_goods". initOK resets that request to page 0 with
 * 10 rows per page and calls initOkhttp. Its callback moves rows from the lists buffer into list,
 * the list given to the adapter. Scrolling to the bottom raises the page number and requests
 * again, while a failed request lowers it and shows a toast. A listener registered through
 * BroadcastUtil removes items from list by the ids in a received intent.
 */
package cn.solmenix.im.ui.fragment.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.adapter.RedeemGiftsAdapter;
import cn.solmenix.im.ui.fragment.BaseFragment;
import cn.solmenix.im.utils.BroadcastUtil;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Response;

public class GiftsTwoFragment2 extends BaseFragment {

    private RedeemGiftsAdapter quicklySellAdapter;
    private RecyclerView rv_choose_shops;
    private RedeemGiftsGoodsSelectActivityParam redeemBeanParm;
    private boolean finish = false;
    private boolean finishss = false;
    private boolean loading = false;
    private TextView tv_goods0;


    /**
     * Rows shown by the adapter; unlike GiftsTwoFragment1, here list is the displayed list and
     * lists is the fetch buffer.
     */
    private ArrayList<RedeemGifts.ResultBean> list = new ArrayList<>();
    /**
     * Buffer passed to doPostJsonList; onSuccess takes the new page from it and then clears it.
     */
    private ArrayList<RedeemGifts.ResultBean> lists = new ArrayList<>();


    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        rv_choose_shops = (RecyclerView) findView(R.id.rv_qs);
        tv_goods0 = (TextView) findView(R.id.tv_goods0);

        redeemBeanParm = new RedeemGiftsGoodsSelectActivityParam();

        quicklySellAdapter = new RedeemGiftsAdapter(getActivity(), list, "1");
        rv_choose_shops.setAdapter(quicklySellAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_choose_shops.setLayoutManager(layoutManager);
        quicklySellAdapter.notifyDataSetChanged();

        rv_choose_shops.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging happens only at the bottom: canScrollVertically(1) is false once the last
                // row is fully shown, and the state must be idle with no request in flight.
                if (newState == 0 && !loading && !recyclerView.canScrollVertically(1)) {
                    if (!finish) {
                        if (list.size() > 0) {
                            Log.d("FriendCircleActivity", "下一页");

                            // Incremented before sending, so the request asks for the next page;
                            // onFail reverts this step.
                            redeemBeanParm.setCurrentPageCount(redeemBeanParm.getCurrentPageCount() + 1);

                            initOkhttp();

                        }
                    }
                }
            }

        });
        initOK(null);

        // The listener expects an id extra holding one id or several ids joined by commas.
        BroadcastUtil.registerReceiver(((AppCompatActivity) getActivity()), "GiftsTwoFragment2_del删除", new BroadcastUtil.BroadcastListener() {
            @Override
            public void onReceive(final Intent intent) {
                String id = intent.getStringExtra("id");
                if (id != null) {
                    ArrayList<RedeemGifts.ResultBean> resultBeans = new ArrayList<>();
                    if (id.contains(",")) {
                        String[] split1 = id.split(",");
                        resultBeans = new ArrayList<>(list);
                        // Filtering once per id narrows the copy step by step; for "3,5,8" three
                        // passes leave every row except ids 3, 5 and 8.
                        for (String s : split1) {
                            resultBeans = resultBeans.stream()
                                    .filter(s1 -> !s.equals("" + s1.getId())
                                    )
                                    .collect(Collectors.toCollection(() -> new ArrayList<>()));
                        }


                    } else {


                        resultBeans = list.stream()
                                .filter(s -> !id.equals("" + s.getId())
                                )
                                .collect(Collectors.toCollection(() -> new ArrayList<>()));
                    }
                    // Refilling list in place keeps the object given to the adapter, so
                    // notifyDataSetChanged shows the pruned rows.
                    list.clear();
                    list.addAll(resultBeans);

                    quicklySellAdapter.notifyDataSetChanged();

                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        if (finishss) { // 不是首次进入
            initOK(null);
        }
        finishss = true;
    }

    public void initOK(String keyword) {
        // A fresh object clears the keyword and the page left from earlier loads.
        redeemBeanParm = new RedeemGiftsGoodsSelectActivityParam();

        if (keyword != null) {
            redeemBeanParm.setKeyword(keyword);
        }

        // Status 0 here, against 1 in GiftsTwoFragment1, is the only request value the two
        // fragments set differently.
        redeemBeanParm.setStatus(0);
        redeemBeanParm.setPageSize(10);
        redeemBeanParm.setCurrentPageCount(0);
        redeemBeanParm.setType(0);

        initOkhttp();
    }

    private void initOkhttp() {
        loading = true;
        OkHttp3Utils.doPostJsonList(getActivity(), "/energy/sel_energy_goods", redeemBeanParm, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // For example, 7 or 0 rows end paging, while 10 rows allow another page.
                if (lists.size() < 10)  //当取到的数据不足10条 ，代表最后一页了
                    finish = true;
                else
                    finish = false;

                // initOK sets currentPageCount before the first request, so unboxing it here finds
                // a number; page 0 replaces the earlier rows.
                if (redeemBeanParm.getCurrentPageCount() == 0)
                    list.clear();
                list.addAll(lists);
                lists.clear();
                quicklySellAdapter.notifyDataSetChanged();
                // The empty hint appears only when no rows remain after the merge.
                tv_goods0.setVisibility(list.size() != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(Call call, Exception e) {
                Log.d("", "");
                loading = false;
                // For example, a failed request for page 2 sets the page back to 1, so the next
                // bottom scroll asks for page 2 again; page 0 is left at 0.
                Integer page = redeemBeanParm.getCurrentPageCount();
                if (page != null && page > 0)
                    redeemBeanParm.setCurrentPageCount(page - 1);
                Toast.makeText(rv_choose_shops.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }, lists, RedeemGifts.ResultBean.class);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gifts_two;
    }


    /**
     * Request parameters for this fragment's list; each field stays null until set, and initOK
     * always sets every field except keyword.
     */
    class RedeemGiftsGoodsSelectActivityParam {
        private String keyword;
        private Integer type;
        private Integer status;
        /**
         * Zero-based page number; initOkhttp's callback treats 0 as a fresh load.
         */
        private Integer currentPageCount;
        private Integer pageSize;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getCurrentPageCount() {
            return currentPageCount;
        }

        public void setCurrentPageCount(Integer currentPageCount) {
            this.currentPageCount = currentPageCount;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }
    }
}
