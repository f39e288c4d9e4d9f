/*
 * Lets the user pick goods for quick selling from a paged server list and return them to the
 * caller. Each page is posted with orderParam into list. Each new row is converted into an
 * AddPrize.ResultBean and appended to prizeGenerals at the same index, and beans whose goods id
 * matches an entry of the "prizeList" extra are marked checked. A scroll listener asks for the
 * next page when scrolling stops, guarded by the loading and finish flags. clickItem rebuilds a
 * thumbnail strip from the checked beans, and the complete button hands prizeGenerals back as the
 * result.
 */
package cn.solmenix.im.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.QuicklyShopPrizeAdapter;
import cn.solmenix.im.ui.adapter.TopPicAdapter;
import cn.solmenix.im.ui.interfaces.ChooseListener;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 快卖选择商品页面
 */
public class ChooseShopsActivity extends BaseActivity implements CommentLinkInterface, ChooseListener, OnPrizeItemClickListener {
    private RecyclerView rv_choose_shops, rc_show_shops;
    private OrderParam orderParam = new OrderParam();
    private TextView btn_left, tv_complete;
    /**
     * Raw rows from the server, one per item, in load order across all pages.
     */
    private ArrayList<QuicklyShopOrder> list = new ArrayList<>();
    private QuicklyShopPrizeAdapter quicklySellAdapter;
    /**
     * One converted bean per row of list at the same index; the adapter shows these beans.
     */
    private ArrayList<AddPrize.ResultBean> prizeGenerals = new ArrayList<>();
    private int probability;
    private ArrayList<AddPrize.ResultBean> prizeList;//已经选择的商品记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_shops);
        initViewModel();
        initView();
        initMethod();
        requestPage();
    }

    private List<String> checkedList=new ArrayList<>();
    private TopPicAdapter topPicAdapter;

    private void initMethod() {
       topPicAdapter = new TopPicAdapter(this,checkedList);
        rc_show_shops.setAdapter(topPicAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this
                , LinearLayoutManager.HORIZONTAL, false);
        rc_show_shops.setLayoutManager(manager);
        quicklySellAdapter = new QuicklyShopPrizeAdapter(this, prizeGenerals,this);
        rv_choose_shops.setAdapter(quicklySellAdapter);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        rv_choose_shops.setLayoutManager(manager1);
        rv_choose_shops.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads once scrolling stops, unless the last page has been seen,
                // a request is still pending or nothing has loaded yet.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    // The list.size()>0 check also keeps the scroll listener from starting a
                    // request before the first page has arrived.
                    if (!finish&&!loading&&list.size()>0){
                        Log.d("FriendCircleActivity","下一页");
                        requestPage();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @SuppressLint("NotifyDataSetChanged")
    private void initView() {
        prizeList = (ArrayList<AddPrize.ResultBean>) getIntent().getSerializableExtra("prizeList");
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        rv_choose_shops = (RecyclerView) findViewById(R.id.rv_choose_shops);
        rc_show_shops = (RecyclerView) findViewById(R.id.rc_show_shops);
        btn_left.setOnClickListener(view -> finish());
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns every loaded item, checked or not, under "data_key" with RESULT_OK.
                intent.putExtra("data_key",prizeGenerals);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        // Paging starts at page 0, and each successful response advances it by one.
        orderParam.setPage(0);
        orderParam.setType("0");

    }

    @Override
    public void clickItem(int position) {
        // Rebuilds the thumbnail strip from the checked entries of prizeGenerals, using the first
        // extens URL of the matching item in list.
        checkedList.clear();
        for (int i=0;i<prizeGenerals.size();i++){
            if (prizeGenerals.get(i).getChecked()){
                // Index i is valid in list because prizeGenerals holds one bean per row in the
                // same order. Each item needs at least one extens entry.
                checkedList.add(list.get(i).getExtens().get(0).getUrl());
            }
        }
        topPicAdapter.notifyDataSetChanged();

    }




    @SuppressLint("NotifyDataSetChanged")
    private void requestPage() {
        // Set before the request so scroll events don't start a second one; both callbacks clear
        // it.
        loading = true;
        OkHttp3Utils.doPostJsonList(ChooseShopsActivity.this,
                "/quickly_sell/listNew",
                orderParam,new OkHttp3Utils.ResultCallback2() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        loading = false;
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        orderParam.setPage(orderParam.getPage() + 1);
                        // prizeGenerals still holds only the earlier pages here, so start is where
                        // this page's rows begin in list.
                        int start = prizeGenerals.size();
                        for (int i=start;i<list.size();i++){
                            QuicklyShopOrder quicklyShopOrder =list.get(i);
                            AddPrize.ResultBean resultBean = new AddPrize.ResultBean();
                            resultBean.setId(quicklyShopOrder.getId());
                            resultBean.setImage(quicklyShopOrder.getExtens().get(0).getUrl());
                            resultBean.setPrice(quicklyShopOrder.getGoodsPrice());
                            resultBean.setGoodsName(quicklyShopOrder.getLinkTitle());
                            // goodsNum must be a decimal integer string; otherwise parseInt throws
                            // NumberFormatException.
                            resultBean.setInventory(Integer.parseInt(quicklyShopOrder.getGoodsNum()));
                            resultBean.setGoodsId(quicklyShopOrder.getId());
                            prizeGenerals.add(resultBean);
                        }
                        // Re-scans all loaded items on every page; a bean is checked if its
                        // goodsId equals the id of any previously chosen prize.
                        for (int k=0;k<prizeList.size();k++){//记录已经选择的
                            for (int m=0;m<list.size();m++){

                                if (prizeList.get(k).getId().equals(prizeGenerals.get(m).getGoodsId())){
                                    prizeGenerals.get(m).setChecked(true);
                                }
                            }
                        }
                        quicklySellAdapter.notifyDataSetChanged();
                        // A page that adds fewer than 10 rows is taken as the last one. Example:
                        // with 10 rows loaded, a page adding 7 makes list 17 long with start at
                        // 10, and 17 - 10 = 7 < 10, so finish is set and scrolling loads no more.
                        if (list.size() - start<10){
                            finish = true;
                        }
                        loading = false;
                    }
                },list,QuicklyShopOrder.class);
    }

    private void initViewModel() {
    }

    private void okhttp() {
    }

    @Override
    public void sure(String link) {

    }

    @Override
    public void cancel(String link) {

    }

    /**
     * Set once a short page arrives and never reset, so paging stops for the life of the screen.
     */
    private boolean finish = false;
    /**
     * True while a request is pending; it stops the scroll listener from requesting again.
     */
    private boolean loading = false;
    @Override
    public void onItemClick(int position) {

    }
}
