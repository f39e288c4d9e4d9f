/*
 * Lists one seller's goods, identified by the "userId" extra, in a paged list that loads more on
 * scroll and restarts whenever the search text changes. list is shared with the adapter and grows
 * page by page; orderParam carries seller, page and keyword into each request. finish, loading and
 * requestId let the scroll listener, the search watcher and initData work together, so scrolling
 * waits for the running request and stale answers are ignored.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.widget.ClearWriteEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class QuicklyShopActivity extends BaseActivity {
    private OtherQuicklyShopAdapter quicklySellAdapter;
    private ClearWriteEditText et_search;
    private RecyclerView rv_qs;
    private TextView tv_back;
    private OrderParam orderParam = new OrderParam();
    private List<QuicklyShopOrder> list = new ArrayList<>();
    /**
     * Set once a short page arrives; it blocks further scroll loads until a search edit clears it.
     */
    private boolean finish = false;
    private boolean loading = false;
    /**
     * Counter that each initData call increments and captures as id; both callbacks compare
     * against it.
     */
    private int requestId = 0;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickly_shop);
        userId = getIntent().getStringExtra("userId");
        initView();
        initData();
    }


    /**
     * Requests the page currently held in orderParam. Results go into a page list, which is
     * passed to doPostJsonList and added to list on success. Only the latest request is taken, so
     * a late answer for an older keyword is dropped. On success the page is advanced, and loading
     * stops for good once a page adds fewer than 10 items.
     */
    private void initData() {
        loading = true;
        final int id = ++requestId;
        final List<QuicklyShopOrder> pageList = new ArrayList<>();
        orderParam.setSellerId(userId);
        OkHttp3Utils.doPostJsonList(QuicklyShopActivity.this, "/quickly_sell/user_goods_list", orderParam, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {
                // Only the latest request may clear loading; the toast shows for every failure,
                // whether stale or not.
                if (id == requestId) {
                    loading = false;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (id != requestId) {
                    return;
                }
                loading = false;
                list.addAll(pageList);
                orderParam.setPage(orderParam.getPage() + 1);
                quicklySellAdapter.notifyDataSetChanged();
                // Pages are taken to hold 10 items: a page of 7 marks the end, while a page of
                // exactly 10 lets the next scroll ask again.
                if (pageList.size() < 10) {
                    finish = true;
                }
            }
        }, pageList, QuicklyShopOrder.class);
    }

    private void initView() {
        rv_qs = findViewById(R.id.rv_qs);
        tv_back = findViewById(R.id.tv_back);
        et_search = findViewById(R.id.et_search);
        quicklySellAdapter = new OtherQuicklyShopAdapter(this, list);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_qs.setLayoutManager(layoutManager);
        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when scrolling stops, unless the end was reached, a request
                // is running, or nothing has been loaded yet; an empty first page therefore never
                // triggers paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && !loading && list.size() > 0) {
                    Log.d("FriendCircleActivity", "下一页");
                    initData();
                }
            }

        });
        // Set before onCreate calls initData, so the first request asks for page 0.
        orderParam.setPage(0);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search.addCommonTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Page and keyword are reset and the list emptied before initData runs, so the
                // first answer for the new text fills an empty list.
                orderParam.setPage(0);
                // a new search starts paging from the beginning again
                finish = false;
                String content = s.toString();
                orderParam.setKeyword(content);
                list.clear();
                initData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
