/*
 * Lists the current user's quick-sell goods page by page and lets the user pick one to return to
 * the caller. initData posts /quickly_sell/user_goods_list with the seller id and page number. The
 * loading flag blocks overlapping requests, and the finish flag stops paging once a short page
 * arrives. Scrolling to rest triggers the next page, and check changes reported by the adapter set
 * goodsId and goodsIdTitle. The confirm button returns those two values with RESULT_OK and closes
 * the activity.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.GroupQuicklyShopAdapter;
import cn.solmenix.im.ui.interfaces.OnItemCheckedChangeListener;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GroupQuicklyShopActivity extends BaseActivity implements OnItemCheckedChangeListener{
    private OrderParam orderParam = new OrderParam();
    private List<QuicklyShopOrder> list = new ArrayList<>();
    private GroupQuicklyShopAdapter quicklySellAdapter;
    private RecyclerView rv_qs;
    private String userId;
    /**
     * Set once a page brings fewer than 10 items. It is never reset, so paging ends for the rest
     * of the activity's lifetime.
     */
    private boolean finish = false;
    /**
     * True while a request is in flight. It is cleared on both success and failure so that later
     * pages can still load.
     */
    private boolean loading = false;
    private int requestCode;
    private TextView btn_left;
    private Button success_jump;
    private String goodsId = "";
    private String goodsIdTitle = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_quickly_shop);
        userId = netUser.getId();
        requestCode = getIntent().getIntExtra("requestCode", -1);
        // initView must come first: it creates the adapter used in the success callback and sets
        // the first page to 0 before the first request.
        initView();
        initData();
    }

    private void initData() {
        if (loading) {
            return;
        }
        loading = true;
        // Records the list size before the request, to be compared after success to count what
        // this page added.
        final int sizeBefore = list.size();
        orderParam.setSellerId(userId);
        OkHttp3Utils.doPostJsonList(GroupQuicklyShopActivity.this, "/quickly_sell/user_goods_list", orderParam, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {
                loading = false;
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The page number advances only on success, so a failed page is requested again on
                // the next scroll.
                loading = false;
                //页码加一
                orderParam.setPage(orderParam.getPage() + 1);
                // Notifies for the whole list, because the adapter was built on this same list
                // object.
                quicklySellAdapter.notifyDataSetChanged();
                // Checks only the items added by this page. For example, a page of 7 items
                // stops any further loading.
                if (list.size() - sizeBefore < 10) {
                    finish = true;
                }
            }
        }, list, QuicklyShopOrder.class);
    }

    private void initView() {
        rv_qs = findViewById(R.id.rv_qs);
        btn_left = findViewById(R.id.btn_left);
        success_jump = findViewById(R.id.success_jump);

        quicklySellAdapter = new GroupQuicklyShopAdapter(GroupQuicklyShopActivity.this, list, this);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rv_qs.addItemDecoration(dividerItemDecoration);
        rv_qs.setItemAnimator(null);
        rv_qs.setLayoutManager(manager);
        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page each time scrolling stops, unless paging has finished or the
                // list is empty. An empty first page therefore never triggers another request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && list.size() > 0) {
                    Log.d("FriendCircleActivity", "下一页");
                    initData();

                }
            }
        });
        //设置初始页
        orderParam.setPage(0);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        success_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns a result only while an item is checked; otherwise the click is ignored.
                if(goodsId !=null && goodsId !=""){
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("goodsTitle", goodsIdTitle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onItemCheckedChanged(int position, boolean ischecked, String goodsId, String goodsTitle) {
        // Keeps a single chosen item: checking overwrites the previous id and title, and any
        // uncheck clears both. The confirm button's background switches between two drawables to
        // match.
        if (ischecked){
            this.goodsId = goodsId;
            this.goodsIdTitle = goodsTitle;
            success_jump.setBackgroundResource(R.drawable.ff4d4f_7dp);
        }else {
            this.goodsId = "";
            this.goodsIdTitle = "";
            success_jump.setBackgroundResource(R.drawable.cccccc_7dp);
        }
    }
}
