/*
 * Loads the seller's quickly-sell orders with status "1" page by page into a checkable list for
 * shipping several orders at once. onCreate finds the views, attaches the adapter and scroll
 * listener, starts the logistics-company request and wires the buttons, then selectTab resets
 * paging and fetches the first page. The same `list` object is shared by the adapter, the request
 * helper and the shipping dialog. The `loading` and `finish` flags decide whether an idle scroll
 * may fetch another page. A broadcast sent after shipping drops the checked orders from that
 * shared list.
 */
package cn.solmenix.im.ui.activity;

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
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.MergeQuicklySellAdapter;
import cn.solmenix.im.ui.dialog.SendGoods_MergeDialog;
import cn.solmenix.im.utils.BroadcastUtil;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 批量发货
 */
public class MergeShipmentsActivity extends BaseActivity {

    /**
     * 快速卖单的数据
     */
    private OrderParam orderParam = new OrderParam();
    /*
    * 快速卖单的所有数据
    * */
    private List<QuicklyOrder> list = new ArrayList<>();
    //列表
    private RecyclerView rv_qs;
    /*
    * 最后一页
    * */
    private boolean finish = false;
    //请求进行中
    private boolean loading = false;
    //物流列表加载失败
    private boolean logisticsFailed = false;
    //快速卖单适配器
    private MergeQuicklySellAdapter quicklySellAdapter;
    //快速卖单显示为空的时候控件
    private LinearLayout ll_qs_empty;
    /**
     * 发货订单编号集合
     */
    private List<String> orderNums = new ArrayList<>();
    //发货弹窗
    private SendGoods_MergeDialog sendGoodsMergeDialog;
    private Button btn_send_merge;
    private List<LogisticsCode> wList = new ArrayList<>();
    List<String> wStringList = new ArrayList<>();
    private TextView tv_left;
    /**
     * 记录勾选项的index
     */
    private List<Integer> positions;
    //勾选
    private CheckBox cb_all_merge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_shipments);

        initView();
        initData();
        selectTab();

        // Only intents with an "id" extra are acted on. The adapter and the dialog were given this
        // same List object, so the list is cleared and refilled in place; assigning a new list
        // would not reach them.
        BroadcastUtil.registerReceiver(this, "MergeShipmentsActivity_del发货", new BroadcastUtil.BroadcastListener() {
            @Override
            public void onReceive(Intent intent) {
                if (intent.getStringExtra("id") != null) {
                    List<QuicklyOrder> selectedItems = new ArrayList<>();

                    // 移除已勾选（已发货）的订单
                    selectedItems = list.stream()
                            .filter(value -> !value.isChecked())
                            .collect(Collectors.toList());

                    list.clear();
                    list.addAll(selectedItems);
                    quicklySellAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    private void request() {
        loading = true;
        // Example: 20 orders before the call and 27 after gives 7 new orders, which is under 10,
        // so `finish` is set and paging stops.
        final int before = list.size();
        // The status is set again on every call, so each page uses the same filter.
        orderParam.setStatus("1");
        OkHttp3Utils.doPostJsonList(this, "/quickly_sell/seller_order_list", orderParam, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                loading = false;
                // The page number moves on only after a success, so a failed request is retried
                // with the same page on the next idle scroll.
                orderParam.setPage(orderParam.getPage() + 1);
                quicklySellAdapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    ll_qs_empty.setVisibility(View.GONE);
                } else {
                    ll_qs_empty.setVisibility(View.VISIBLE);
                }
                // Fewer than 10 orders added by this page marks the last page. That stops further loads
                // from the scroll listener.
                if (list.size() - before < 10) {
                    finish = true;
                }

            }

            @Override
            public void onFail(Call call, Exception e) {
                // A failure clears only `loading`; `finish` and the page number stay as they were.
                loading = false;
            }
        }, list, QuicklyOrder.class);
    }


    private void initData() {

        quicklySellAdapter = new MergeQuicklySellAdapter(list, this);
        rv_qs.setAdapter(quicklySellAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_qs.setLayoutManager(layoutManager);

        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: //静止
                        // The list must be non-empty, so an empty first result does not start more
                        // requests from scrolling.
                        if (!finish && !loading && list.size() > 0) {
                            Log.d("FriendCircleActivity", "下一页");
                            request();
                        }
                        break;
                }
            }
        });
        onHttp();

        onClick();


    }

    private void onHttp() {

        // The logistics entries go into `wList`, and their names are then copied into
        // `wStringList` in the same order.
        OkHttp3Utils.doGetList(this, "/logistics/list", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The dialog is built only after the logistics list has loaded, because it needs
                // wList. Until then the send button does nothing, or loads the list again after a
                // failure.
                sendGoodsMergeDialog = new SendGoods_MergeDialog(MergeShipmentsActivity.this, wList, list);
                for (LogisticsCode logisticsCode : wList) {
                    wStringList.add(logisticsCode.getName());
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                // This flag makes the next tap on the send button request the list again.
                logisticsFailed = true;
            }


        }, wList, LogisticsCode.class);

    }

    private void onClick() {

        btn_send_merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 物流列表加载完成前弹窗尚未创建
                if (sendGoodsMergeDialog != null) {
                    sendGoodsMergeDialog.showDialog();
                } else if (logisticsFailed) {
                    // The flag is cleared before the retry, so further taps while it runs do
                    // nothing; a second failure sets it again.
                    logisticsFailed = false;
                    onHttp();
                }
            }
        });
        cb_all_merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every order loaded so far takes the checkbox state; orders from pages loaded
                // later are not touched.
                for(QuicklyOrder quicklyOrder:list){
                    quicklyOrder.setChecked(cb_all_merge.isChecked());
                }
                quicklySellAdapter.notifyDataSetChanged();
            }
        });
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Page 0 is the first page requested. Calling this again discards the loaded orders and starts
     * paging over.
     */
    private void selectTab() {
        orderParam.setPage(0);
        list.clear();
        finish = false;
        request();
    }

    private void initView() {

        rv_qs = findViewById(R.id.rv_qs);
        cb_all_merge = findViewById(R.id.cb_all_merge);
        btn_send_merge = findViewById(R.id.btn_send_merge);
        ll_qs_empty = findViewById(R.id.ll_qs_empty);
        tv_left = findViewById(R.id.tv_left);
    }


}
