/*
 * Shows the energy ranking as a one-column list with dividers and loads it page by page from
 * "/energy/ranking". onCreate finds the RecyclerView, attaches an adapter over the shared list,
 * installs a scroll listener and then requests page 0. Each request hands that same list to the
 * request helper, and the success callback only asks the adapter to redraw. The list and the
 * adapter must therefore stay the same objects for new rows to appear.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Energy_ranking;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.Energy_Ranking_Adapter;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

//能量排行榜页面
public class EnergyRankingActivity extends TitleBaseActivity {

    private RecyclerView energy_ranking_rec;
    private ArrayList<Energy_ranking.ResultBean> list = new ArrayList<>();
    /**
     * Page index sent as the page query parameter; it starts at 0 and only grows, by one step per
     * scroll pause.
     */
    private int page = 0;
    //判断是否为最后一页的布尔型
    private boolean finish = false;
    private int i=0;
    private Energy_Ranking_Adapter energyRankingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_ranking);
        // Order matters: the view must be found before the adapter is attached, and the adapter
        // must exist before the first request, whose success callback notifies it.
        initView();
        initCreate();
        initOOO();
        initOkhttp();

        }

    private void initCreate() {
        energyRankingAdapter = new Energy_Ranking_Adapter(EnergyRankingActivity.this,list);
        // A grid with a span count of 1 lays rows out as a one-column vertical list.
        energy_ranking_rec.setLayoutManager(new GridLayoutManager(EnergyRankingActivity.this,1));
        energy_ranking_rec.setAdapter(energyRankingAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        energy_ranking_rec.addItemDecoration(dividerItemDecoration);

    }

    private void initOOO() {
        energy_ranking_rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires whenever scrolling comes to rest, wherever the list is positioned; with
                // finish false and rows present, the first pause moves page from 0 to 1 and the
                // request becomes /energy/ranking?page=1.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (!finish) && (list.size() > 0)) {
                    Log.d("FriendCircleActivity", "下一页");
                    page++;
                    initOkhttp();
                }
            }
        });
    }

    private void initOkhttp() {
        OkHttp3Utils.doGetList(this, "/energy/ranking?page="+page,new OkHttp3Utils.Cb(){
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                energyRankingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        },list,Energy_ranking.ResultBean.class);

    }

    private void initView() {
        energy_ranking_rec = (RecyclerView) findViewById(R.id.energy_ranking_rec);

    }
}
