/*
 * Shows the wallet balance history as a list that grows one page at a time. onCreate builds the
 * adapter over the shared list, requests page 0 and installs a scroll listener. When the last
 * item's bottom edge reaches the list's inner bottom, the page field is incremented and
 * getBillData fetches that page. Each response's "result" array is parsed with Gson and appended
 * to list on the UI thread. createAdpt then either attaches the adapter (page 0) or notifies it.
 */
package cn.solmenix.im.ui.activity.packet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BillInfo;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.BillDetailAdaper;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailActivity extends TitleBaseActivity {
    private RecyclerView billRecyclerView;
    /**
     * Backing list shared by reference with mAdaper. Responses append to it, so pages accumulate
     * in the order they arrive.
     */
    private List<BillInfo> list=new ArrayList<BillInfo>();;
    /**
     * Last page requested by the scroll listener. createAdpt also reads it to tell the first load
     * from later ones.
     */
    private int page=0;
    private BillDetailAdaper mAdaper; ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        getTitleBar().setTitle("钱包明细");
        billRecyclerView = (RecyclerView) findViewById(R.id.billRecyclerView);
        mAdaper = new BillDetailAdaper(this,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        billRecyclerView.setLayoutManager(linearLayoutManager);
        getBillData(0);
        billRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                // Takes the last child currently laid out. itemCount here is a pixel position (the
                // list's bottom minus its bottom padding), not a number of items.
                View viewlist = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                int itemCount = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                // With no laid-out children, for example before the first page arrives, there is
                // nothing to measure.
                if (null == viewlist) {
                    return;
                }

                int lastVisiableItem1 = viewlist.getBottom();
                int position1 = recyclerView.getLayoutManager().getPosition(viewlist);

                // 判断是否滚动到底部
                if (lastVisiableItem1 == itemCount && position1 == recyclerView.getLayoutManager().getItemCount() - 1  ) {
                    // Example: list bottom 1200 with padding 0, last child bottom 1200 and at
                    // position 19 of 20 items, so page goes from 0 to 1 and page 1 is requested.
                    page++;
                    getBillData(page);
                    Log.d("page",page+"");
                }


            }
        });
    }

    /**
     * 获取余额明细
     */
    private void getBillData(int page) {
        Map<String, Object> params = new HashMap<>();
        // The argument, not the field, is sent, so the JSON body looks like {"page":1}.
        params.put("page", page);
        Gson gson = new Gson();
        String postStr = gson.toJson(params);
        OkHttp3Utils.doPostJson(this, SealTalkUrl.DOMAIN+ "/user/my_balance_details_list", postStr, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("getRedDetail", "系统错误" + e.getMessage());
                ToastUtils.showToast("系统错误");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.d("getRedDetail", "返回" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    // A body without "result" leaves list and the adapter unchanged.
                    if (jsonObject.has("result")) {
                        List<BillInfo> result1 = new ArrayList<>();
                        // getString returns the array's JSON text. Gson parses it with a TypeToken
                        // so that the generic List<BillInfo> type survives erasure.
                        String result = jsonObject.getString("result");
                        Type type = new TypeToken<List<BillInfo>>() {
                        }.getType();
                        final List<BillInfo> list1 = gson.fromJson(result, type);
                        // RecyclerView data and adapter changes belong on the main thread, so the
                        // append and createAdpt are posted there through ThreadUtils.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list.addAll(list1);
                                createAdpt();
                            }
                        });

                    }
                } catch (JSONException e) {
                    // A malformed body is logged and ignored.
                    Log.d("getRedDetail", "解析错误" + e.getMessage());
                }
            }
        });
    }

    /**
     * 构建适配器
     */

    private void createAdpt(){
        // Reads the field, not getBillData's argument. At 0 the adapter is attached for the first
        // time; later pages only need a refresh, because list already holds the new items.
        if(page==0){
            billRecyclerView.setAdapter(mAdaper);
        }else {

            mAdaper.notifyDataSetChanged();
        }
    }
}
