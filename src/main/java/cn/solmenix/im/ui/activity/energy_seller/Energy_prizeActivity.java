/*
 * Shows the full prize list in a one-column list with dividers, under a title bar labelled "all
 * prizes" whose background is made fully transparent. The scroll listener asks for more data when
 * scrolling stops, but only while finish is false and the list already holds rows.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.Energy_prize_Adapter;

import java.util.ArrayList;

public class Energy_prizeActivity extends TitleBaseActivity {

    private ArrayList<String> list = new ArrayList<>();
    private RecyclerView energy_rec;
    private boolean finish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_prize);
        getTitleBar().getTvTitle().setText("所有奖品");
        getTitleBar().setBackgroundColor(Color.parseColor("#00FFFFFF"));
        // The view must be found before the scroll listener and the adapter are attached to it.
        initView();
        initOkhttp();
        initScroll();
        initAdapter();

    }

    private void initAdapter() {
        // The list field is not handed to the adapter here; it is built from the context alone.
        Energy_prize_Adapter energyPrizeAdapter = new Energy_prize_Adapter(this);
        energy_rec.setLayoutManager(new LinearLayoutManager(this));
        energy_rec.setAdapter(energyPrizeAdapter);

        //添加分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        energy_rec.addItemDecoration(dividerItemDecoration);
    }

    private void initScroll() {
        energy_rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both conditions read fields of this activity, so more data is requested only
                // after the list has rows and while finish stays false.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (!finish) && (list.size() > 0)) {
                    Log.d("FriendCircleActivity", "下一页");
                    initOkhttp();
                }
            }
        });
    }

    private void initOkhttp() {



    }
    private void initView() {
        energy_rec = (RecyclerView) findViewById(R.id.energy_rec);
    }
}
