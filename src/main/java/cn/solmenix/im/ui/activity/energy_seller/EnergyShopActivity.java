/*
 * Shows the energy shop goods in a two-column grid and searches them by keyword as the user types.
 * Every text change stores the keyword in the shared request parameter, empties the shown list and
 * posts a new query to "/energy/sel_energy_goods" for the first 20 items. Each request fills its
 * own result list. On success, only the most recent request may copy its result into the displayed
 * list, and a fresh adapter and grid layout are then installed.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Energy_ranking;
import cn.solmenix.im.model.RedeemBeanParam;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.EnergyShopMoreDAdapter;
import cn.solmenix.im.ui.adapter.Energy_Ranking_Adapter;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

//商店页面
public class EnergyShopActivity extends BaseActivity {

    private RecyclerView energy_shop_rec;
    private ArrayList<Energy_ranking.ResultBean> list = new ArrayList<>();
    private int page = 0;
    //判断是否为最后一页的布尔型
    private boolean finish = false;
    private int i=0;
    private Energy_Ranking_Adapter energyRankingAdapter;
    private EditText ed_shop;
    private TextView btn_left;
    private ArrayList<RedeemGifts.ResultBean> energyShopList = new ArrayList<>();
    /**
     * Counts the requests started; each request captures its own number, and only the newest
     * response is displayed.
     */
    private int searchSeq = 0;
    /**
     * Shared between the text watcher, which sets the keyword, and initOkhttp, which sets the
     * paging before each post.
     */
    RedeemBeanParam redeemBeanParam = new RedeemBeanParam();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_shop);
        initView();
        initOkhttp();

        }

    private void initOOO() {
        energy_shop_rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (!finish) && (list.size() > 0)) {
                    Log.d("FriendCircleActivity", "下一页");
                    initOkhttp();
                }
            }
        });
    }

    private void initOkhttp() {
        redeemBeanParam.setPageSize(20);
        // Every request asks for page 0 with 20 items, so each search starts again from the top of
        // the results.
        redeemBeanParam.setCurrentPageCount(0);
        // Example: typing "a" then "ab" starts requests 1 and 2; if the reply to 1 arrives after 2
        // began, 1 != 2 and it is dropped, so an older keyword cannot overwrite newer results.
        final int seq = ++searchSeq;
        final ArrayList<RedeemGifts.ResultBean> result = new ArrayList<>();
        OkHttp3Utils.doPostJsonList(this,"/energy/sel_energy_goods",redeemBeanParam,new OkHttp3Utils.Cb(){
            @Override
            public void onFail(Call call, Exception e) {
                Log.d("","");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (seq != searchSeq) {
                    return;
                }
                energyShopList.clear();
                energyShopList.addAll(result);
                // A new adapter and two-column grid are set on every accepted reply, replacing
                // whatever the view showed before.
                EnergyShopMoreDAdapter energyShopMoreDAdapter = new EnergyShopMoreDAdapter(energyShopList,EnergyShopActivity.this);
                GridLayoutManager layoutManager = new GridLayoutManager(EnergyShopActivity.this,2);
                energy_shop_rec.setLayoutManager(layoutManager);
                energy_shop_rec.setAdapter(energyShopMoreDAdapter);
                energyShopMoreDAdapter.notifyDataSetChanged();
            }
        },result,RedeemGifts.ResultBean.class);
    }

    private void initView() {
        energy_shop_rec = (RecyclerView) findViewById(R.id.energy_shop_rec);
        ed_shop = (EditText) findViewById(R.id.ed_shop);
        btn_left = (TextView) findViewById(R.id.btn_left);
        ed_shop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                redeemBeanParam.setKeyword(charSequence.toString());
                energyShopList.clear();
                // No adapter exists until the first reply succeeds, so the cleared list is only
                // redrawn once one is set.
                if (energy_shop_rec.getAdapter() != null) {
                    energy_shop_rec.getAdapter().notifyDataSetChanged();
                }
                initOkhttp();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
