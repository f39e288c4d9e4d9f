/*
 * Order list for merged shipping: it loads seller orders with status "1" from
 * /energy/seller_order_list, one page per idle scroll at the bottom. The user ticks orders, one by
 * one or with the select-all box. The send button then opens a dialog built from the logistics
 * list and the on-screen orders. Here lists is the fetch buffer and list is what the adapter and
 * dialog show. Two requests start in onCreate: orders and logistics. A broadcast after sending
 * removes every ticked order from the screen.
 */
package cn.solmenix.im.ui.activity.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.LogisticsCode;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.EnergyMergeShipmentsAdapterNew;
import cn.solmenix.im.ui.dialog.SendGoods_Redeem_MergeDialog;
import cn.solmenix.im.ui.fragment.energyquicklyorder.EnergyBuyFragment;
import cn.solmenix.im.ui.interfaces.SellFRes;
import cn.solmenix.im.utils.BroadcastUtil;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RedeemMergeShipmentsActivity extends BaseActivity implements SellFRes {
    private static final Logger log = LogManager.getLogger(RedeemMergeShipmentsActivity.class);
    private RecyclerView rv_qs;
    private EnergyMergeShipmentsAdapterNew quicklySellAdapter;
    private Button btn_send_merge;
    private CheckBox cb_all_merge;
    private LinearLayout ll_qs_empty;
    private TextView tv_left;
    private boolean finish = false;
    //请求进行中
    private boolean loading = false;
    //物流列表加载失败
    private boolean logisticsFailed = false;
    /**
     * The page is kept as text and advanced only after a full page arrives.
     */
    public EnergyBuyFragment.ParamBean orderParam = new EnergyBuyFragment.ParamBean();
    /**
     * Orders on screen, shared by reference with the adapter and, once built, the shipping dialog;
     * it is only changed in place.
     */
    private List<QuicklyOrder> list = new ArrayList<>();
    /**
     * Buffer passed to the order request; emptied once its rows are copied into list.
     */
    private List<QuicklyOrder> lists = new ArrayList<>();
    /**
     * Filled by the /logistics/list request and passed to the dialog.
     */
    private List<LogisticsCode> wList = new ArrayList<>();
    private SendGoods_Redeem_MergeDialog sendGoodsMergeDialog;
    List<String> wStringList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_merge_shipments);
        initView();
        initClick();
        initMethod();
        // A null keyword loads the first unfiltered page of orders.
        initCreate(null);
        onHttp();
        BroadcastUtil.registerReceiver(this, "RedeemMergeShipmentsActivity_del发货", new BroadcastUtil.BroadcastListener() {
            @Override
            public void onReceive(Intent intent) {
                String id = intent.getStringExtra("id");
                if (id != null) {
                    List<QuicklyOrder> rb = new ArrayList<>();
                    // Any non-null id drops every ticked order, whatever the id's value.
                    rb = list.stream().filter(resultBean -> !resultBean.isChecked()).collect(Collectors.toList());
                    list.clear();
                    list.addAll(rb);
                    quicklySellAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initClick() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cb_all_merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets or clears the flag on every order currently loaded, then redraws all rows.
                if (cb_all_merge.isChecked()) {
                    list.stream().forEach(quicklyOrder -> quicklyOrder.setChecked(true));
                    quicklySellAdapter.notifyDataSetChanged();
                } else {
                    list.stream().forEach(quicklyOrder -> quicklyOrder.setChecked(false));
                    quicklySellAdapter.notifyDataSetChanged();
                }
            }
        });
        // sendGoodsMergeDialog is created only in the /logistics/list success callback, so it
        // exists only after that request has returned. Until then a tap does nothing, or loads the
        // list again after a failure.
        btn_send_merge.setOnClickListener(view -> {
            if (sendGoodsMergeDialog != null) {
                sendGoodsMergeDialog.showDialog();
            } else if (logisticsFailed) {
                logisticsFailed = false;
                onHttp();
            }
        });
    }

    private void initView() {
        rv_qs = findViewById(R.id.rv_qs);
        cb_all_merge = findViewById(R.id.cb_all_merge);
        btn_send_merge = findViewById(R.id.btn_send_merge);
        ll_qs_empty = findViewById(R.id.ll_qs_empty);
        tv_left = findViewById(R.id.tv_left);
        // With no item animator, rows change without animation when the list is redrawn.
        rv_qs.setItemAnimator(null);
    }

    public void initCreate(String keyword) {
        // A fresh param object resets the page to "0" and drops any earlier keyword.
        orderParam = new EnergyBuyFragment.ParamBean();
        orderParam.setStatus("1");
        orderParam.setPage("0");
        if (keyword != null) {
            orderParam.setKeyword(keyword);
        }
        request();
    }

    private void initMethod() {
        quicklySellAdapter = new EnergyMergeShipmentsAdapterNew(this, list);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_qs.setLayoutManager(manager);
        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当屏幕停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && !loading && list.size() > 0
                        && !recyclerView.canScrollVertically(1)) {
                    Log.d("FriendCircleActivity", "下一页");
                    request();
                }
            }
        });
    }

    private void onHttp() {
        OkHttp3Utils.doGetList(this, "/logistics/list", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Built only after wList is filled, and given the same list object the adapter
                // shows.
                sendGoodsMergeDialog = new SendGoods_Redeem_MergeDialog(RedeemMergeShipmentsActivity.this, wList, list);
                for (LogisticsCode logisticsCode : wList) {
                    wStringList.add(logisticsCode.getName());
                }

            }
            @Override
            public void onFail(Call call, Exception e) {
                logisticsFailed = true;
            }
        }, wList, LogisticsCode.class);
    }


    private void request() {
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/energy/seller_order_list", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                loading = false;
                Log.e("", "");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // Checked before the page is advanced below, so it tests the page that was just
                // fetched.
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
                // 10 rows on page "0" advance the page to "1" for the next scroll. 6 rows set
                // finish and leave the page unchanged.
                if (lists.size() < 10) {
                    finish = true;//下一页没东西了
                } else {
                    finish = false;
                    orderParam.setPage((Integer.valueOf(orderParam.getPage()) + 1) + "");
                }
                // Cleared last, after its rows are copied and counted, so the next page starts
                // from an empty buffer.
                lists.clear();
            }
        }, lists, QuicklyOrder.class);
    }

    @Override
    public void getBool() {

    }



}
