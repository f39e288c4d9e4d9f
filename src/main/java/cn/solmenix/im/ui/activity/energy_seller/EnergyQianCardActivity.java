/*
 * Shows the user's sign cards with status 1 in a single-column list and loads further pages when
 * scrolling stops. The request map is built once in initView and reused, and only its "page" entry
 * changes between requests. The adapter and the request share the same list object, so a
 * successful response only needs a notify to refresh the view. onCreate must call initView before
 * initOkhttp, because the request map is created there.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QianCardModel;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.EnergyQCardAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class EnergyQianCardActivity extends TitleBaseActivity {

    private EnergyQCardAdapter energyRankingAdapter;
    private ArrayList<QianCardModel.ResultBean> list = new ArrayList();
    private ArrayList<QianCardModel.ResultBean> allList = new ArrayList();
    /**
     * Request body: status is fixed at 1 and page is rewritten before each next-page request.
     */
    private HashMap hashMap;
    private RecyclerView rv_q_card;
    private int page = 0;
    /**
     * Nothing in this class sets this to true, so paging continues on every idle scroll.
     */
    private boolean finish = false;
    private int i = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_energy_card);
        initView();
        initCreate();
        initOkhttp();
        initOOO();
    }

    private void initCreate() {

        energyRankingAdapter = new EnergyQCardAdapter(this, list);
        // A grid with span count 1 lays the cards out as a single column.
        rv_q_card.setLayoutManager(new GridLayoutManager(this, 1));
        rv_q_card.setAdapter(energyRankingAdapter);
    }


    private void initOOO() {

        rv_q_card.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    // Requires the first page to have produced rows before asking for more. ++page
                    // increments first, so requests go 0, 1, 2, and so on.
                    if (!finish && list.size() > 0) {
                        Log.d("FriendCircleActivity", "下一页");
                        hashMap.put("page", ++page);
                        initOkhttp();
                    }
                }
            }
        });
    }

    private void initOkhttp() {
        // list is handed over as the target, and the adapter is built on that same list, so
        // notifyDataSetChanged shows whatever it now holds.
        OkHttp3Utils.doPostJsonList(this, "/signCard/get_sign_card", hashMap, new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                allList.addAll(list);
                energyRankingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                // Rolls back the page counter after a failed request, so the next idle scroll asks
                // for the same page again. The check keeps it from dropping below 0.
                if (page > 0) {
                    page--;
                }
            }
        }, list, QianCardModel.ResultBean.class);

    }

    private void initView() {
        getTitleBar().setTitle("我的签收卡");
        rv_q_card = (RecyclerView) this.findViewById(R.id.rv_q_card);
        hashMap = new HashMap();
        hashMap.put("status", 1);
        hashMap.put("page", page);

    }
}
