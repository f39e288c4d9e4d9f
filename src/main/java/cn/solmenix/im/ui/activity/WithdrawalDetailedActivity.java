/*
 * Shows the user's withdrawal records in a paged list, split into two tabs by status code 0 or 2.
 * onCreate binds the views, attaches the listeners, then loads the first tab. selectTab resets
 * paging and calls requestMethods, which posts page and status and hands the shared list and
 * element class to the HTTP helper. The adapter reads that same list, while page, finish and
 * loading are shared between the scroll listener, the tab buttons and the request callback.
 */
package cn.solmenix.im.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DmkUserMoption;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WithdrawalDetailedActivity extends TitleBaseActivity  {

    private RecyclerView recyclerView;
    private Button btIng;
    private Button btEd;
    private Adapter adapter;
    /**
     * Backing list for the adapter: selectTab clears it, each request receives it with the element
     * class, and getItemCount reads its size directly.
     */
    private List<DmkUserMoption.ResultBean> dmkUserMoptionList = new ArrayList<>();
    /**
     * Index of the next page to request; it starts at 0 and rises by one after each successful
     * response.
     */
    private int page = 0;
    /**
     * Sent with each request and used to pick the highlighted button: 0 for the in-progress tab, 2
     * for the successful tab.
     */
    private int status = 0;
    /**
     * Once set, requestMethods sends nothing until selectTab clears it for a new tab.
     */
    private boolean finish = false;
    /**
     * True from the moment a request is sent until either callback runs.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("提现记录");
        setContentView(R.layout.activity_withdrawal_detailed);
        // initView must run before initMethods and selectTab, because both use the buttons, list
        // and adapter it assigns.
        initView();
        initMethods();
        selectTab();
    }



    private void initMethods(){
        // load the next page whenever scrolling stops
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
                    Log.d("FriendCircleActivity", "下一页");
                    // The loading check stops a scroll from starting a second request while one is
                    // in flight.
                    requestMethods();
                }
            }
        });

        btIng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These codes match the labels in onBindViewHolder: 0 is in progress and 2 is
                // successful.
                status = 0;
                selectTab();
            }
        });

        btEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 2;
                selectTab();
            }
        });
    }

    /**
     * Paging is reset before the request, so the new tab starts at page 0 with an empty list. The
     * matching button is then drawn selected with white text and the other with blue text.
     */
    private void selectTab(){
        page = 0;
        finish = false;
        dmkUserMoptionList.clear();
        requestMethods();
        btIng.setSelected(status == 0);
        btIng.setTextColor(Color.parseColor(status == 0?"#ffffff" : "#406ff3"));
        btEd.setSelected(status == 2);
        btEd.setTextColor(Color.parseColor(status == 2?"#ffffff" : "#406ff3"));
    }

    private void requestMethods(){
        if (!finish){
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);
            params.put("status", status);
            loading = true;
            OkHttp3Utils.doPostJsonList(this, "/payment/ml_withdrawal_list", params, new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                    loading = false;
                    ToastUtils.showToast("");
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    loading = false;
                    // The check uses page before it is incremented. Example: page 0 returns 10
                    // rows and page 1 returns 3, so the list holds 13 and page is 2. The next
                    // response adds nothing, and 2*10 = 20 > 13 sets finish.
                    if (page*10 > dmkUserMoptionList.size()){
                        finish = true;
                    }
                    page++;
                    adapter.notifyDataSetChanged();
                }
            },dmkUserMoptionList,DmkUserMoption.ResultBean.class);
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_wd);
        btIng = findViewById(R.id.bt_wd_ing);
        btEd = findViewById(R.id.bt_wd_ed);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }


    /**
     * Binds rows straight from dmkUserMoptionList, so changes to that list appear after the next
     * notifyDataSetChanged.
     */
    private class Adapter extends RecyclerView.Adapter<MyHolder> {

        WithdrawalDetailedActivity that = WithdrawalDetailedActivity.this;

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(View.inflate(that, R.layout.item_withdrawal_detailed,null));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            DmkUserMoption.ResultBean body = dmkUserMoptionList.get(position);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh::mm:ss");
            // The withdrawal way values bank, wechat and alipay map to the bank card, WeChat and
            // Alipay labels.
            if ("bank".equals(body.getWithdrawalWay())){
                holder.title.setText("银行卡");
            }else if ("wechat".equals(body.getWithdrawalWay())){
                holder.title.setText("微信");
            }else if ("alipay".equals(body.getWithdrawalWay())){
                holder.title.setText("支付宝");
            }
            holder.money.setText("￥"+body.getMoney());
            holder.wTime.setText(body.getWithdrawalDate());
            // The estimated-time row sets its visibility in both branches, because a holder is
            // reused for other positions.
            if (StringUtil.isNotEmptyZ(body.getEstimateTime())){
                holder.rlDtime.setVisibility(View.VISIBLE);
                holder.dTime.setText(body.getEstimateTime());
            }else {
                holder.rlDtime.setVisibility(View.GONE);
            }
            // Status 0 shows in progress, 1 cancelled and 2 successful; any other code hides the
            // status row.
            switch (body.getStatus()){
                case 0:
                    holder.status.setText("提现中");
                    break;
                case 1:
                    holder.status.setText("取消提现");
                    break;
                case 2:
                    holder.status.setText("提现成功");
                    break;
                default:
                    holder.rlStatus.setVisibility(View.GONE);
                    break;
            }

            if (StringUtil.isNotEmpty(body.getReason())){
                holder.reason.setText(body.getReason());
                holder.rlReason.setVisibility(View.VISIBLE);
            }else {
                holder.rlReason.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return dmkUserMoptionList.size();
        }
    }

    /**
     * Looks up the item views once per inflated row, so binding only sets text and visibility.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView money;
        TextView wTime;
        TextView dTime;
        TextView status;
        TextView reason;
        RelativeLayout rlDtime;
        RelativeLayout rlReason;
        RelativeLayout rlStatus;
        public MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_wd_title);
            money = itemView.findViewById(R.id.tv_itme_wd_money);
            wTime = itemView.findViewById(R.id.tv_item_wd_w_time);
            dTime = itemView.findViewById(R.id.tv_item_wd_d_time);
            status = itemView.findViewById(R.id.tv_item_wd_status);
            reason = itemView.findViewById(R.id.tv_item_wd_reason);
            rlDtime = itemView.findViewById(R.id.rl_item_wd_d_time);
            rlReason = itemView.findViewById(R.id.rl_item_wd_reason);
            rlStatus = itemView.findViewById(R.id.rv_item_wd_status);
        }
    }
}
