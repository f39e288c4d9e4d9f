/*
 * Searches mini programs by keyword and shows the matches in a vertical list whose rows open the
 * chosen mini program. Title bar typing is debounced in afterTextChanged, which then calls
 * requestData with the current text as the keyword, or with no keyword when the text is empty; the
 * first request from onCreate sends no keyword. requestData and the adapter share appletInfoList:
 * the list is cleared, handed to doGetList together with AppletInfo.class, and given to the
 * adapter when the call succeeds.
 */
package cn.solmenix.im.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.ui.adapter.TransferUserListAdapter;
import cn.solmenix.im.ui.adapter.viewholders.TranListViewHolder;
import cn.solmenix.im.ui.view.SealTitleBar;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AppletSearchActivity extends TitleBaseActivity implements TextWatcher {

    private RecyclerView recyclerView;
    private TransferUserListAdapter adapter;
    private List<AppletInfo> appletInfoList = new ArrayList<>();
    /**
     * Last keyword sent; null or empty means the request carries no keyword and asks for the full
     * list.
     */
    private String search;
    /**
     * Created while the activity is constructed on the main thread, so the delayed searches posted
     * to it run on the UI thread.
     */
    private final Handler searchHandler = new Handler();
    private Runnable searchRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setType(SealTitleBar.Type.SEARCH);
        getTitleBar().addSeachTextChangedListener(this);
        setContentView(R.layout.activity_common_list);
        initView();
        initMethod();
        requestData();
    }

    private void initMethod() {
        getTitleBar().setOnSearchClearTextClickedListener(new SealTitleBar.OnSearchClearTextClickedListener() {
            @Override
            public void onSearchClearTextClicked() {
                // Clearing the search text closes the screen rather than resetting the results.
                onBackPressed();
            }
        });
    }

    private void requestData() {
        appletInfoList.clear();
        // Uri.encode escapes the keyword so spaces, ampersands or non-ASCII text cannot break the
        // query string.
        OkHttp3Utils.doGetList(this, StringUtil.isNotEmpty(search) ? "/applet/getAppletList?keyword=" + Uri.encode(search) : "/applet/getAppletList", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Hands the adapter the same list object that the request was given, then redraws
                // every row.
                adapter.setList(appletInfoList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, appletInfoList, AppletInfo.class);
    }


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_common);
        adapter = new TransferUserListAdapter(this, appletInfoList, new TransferUserListAdapter.ItemOnClick() {
            @Override
            public void bindItem(TranListViewHolder holder, int position) {
                // Each row reads its item from the shared list at bind time, so it shows whatever
                // the latest request left there.
                final AppletInfo item = appletInfoList.get(position);
                ImageLoaderUtils.displayUserPortraitImage(item.getLogo(), holder.userImg);
                holder.userName.setText(item.getAppName());
                holder.userId.setText(item.getDesc());
                holder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkUtils.AppletLinkTo(AppletSearchActivity.this, item);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        // 创建线性布局管理器
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Each edit cancels the pending runnable and posts a new one, so quick edits send one
        // request, 300 ms after the last edit. s is read when the runnable runs, so it uses the
        // text at that moment.
        if (searchRunnable != null) {
            searchHandler.removeCallbacks(searchRunnable);
        }
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                search = s.toString();
                if (TextUtils.isEmpty(search)) {
                    clear();
                } else {
                    search();
                }
            }
        };
        searchHandler.postDelayed(searchRunnable, 300);
    }

    /**
     * Setting search to empty makes requestData send no keyword, which brings back the full list.
     */
    public void clear() {
        search = "";
        search();
    }

    public void search() {

        requestData();

    }


}
