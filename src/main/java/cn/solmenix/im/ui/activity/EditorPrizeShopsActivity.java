/*
 * Lets the user review a list of prizes and hands it back to the calling screen. The list arrives
 * in the "prizeList" extra and is shown through PrizeListAdapter, and an empty list is replaced
 * with the items held by PrizeDataListManager. The complete button adds up the prizes'
 * probabilities, refuses anything above 100 with a toast, and otherwise returns the list as
 * "data_key" with RESULT_OK.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.prizedata.PrizeDataListManager;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.PrizeListAdapter;
import cn.solmenix.im.ui.adapter.TopPicAdapter;
import cn.solmenix.im.ui.interfaces.ChooseListener;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;

import java.util.ArrayList;
import java.util.List;

public class EditorPrizeShopsActivity extends BaseActivity implements CommentLinkInterface, ChooseListener, OnPrizeItemClickListener {

    private OrderParam orderParam = new OrderParam();
    private TextView btn_left;
    private TextView tv_complete;
    private RecyclerView rv_choose_shops;
    private RecyclerView rc_show_shops;
    private TopPicAdapter topPicAdapter;

    private PrizeListAdapter quicklySellAdapter;
    private ArrayList<QuicklyShopOrder> prizeList;
    private ArrayList<AddPrize.ResultBean> list = new ArrayList<>();
    private List<String> checkedList = new ArrayList<>();
    /**
     * 是否点了完成按钮; the flag is declared here but nothing in this class changes it.
     */
    private boolean finish = false;//是否点了完成按钮
    private int probability;//能中奖概率

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_prize_shops);
        // initView must run first, because it reads the passed list that initMethod checks and
        // shows.
        initView();
        initMethod();
    }

    private void initMethod() {
        // Falls back to the stored prize items only when the passed list is empty.
        if (list.size() == 0) {
            list = PrizeDataListManager.getAllItems();
        }
        quicklySellAdapter = new PrizeListAdapter(this,list,this);
        rv_choose_shops.setAdapter(quicklySellAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_choose_shops.setLayoutManager(layoutManager);
        quicklySellAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {

        list = (ArrayList<AddPrize.ResultBean>) getIntent().getSerializableExtra("prizeList");
        btn_left = findViewById(R.id.btn_left);
        tv_complete = findViewById(R.id.tv_complete);

        rv_choose_shops = findViewById(R.id.rv_choose_shops);
        rc_show_shops = findViewById(R.id.rc_show_shops);
        // Back closes the screen without setting a result, so the caller receives RESULT_CANCELED
        // and no data.
        btn_left.setOnClickListener(v -> finish());
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each probability is cut to an int by intValue before it is added, so 40.9, 30.9
                // and 29.9 add up to 40 + 30 + 29 = 99 and pass, while a total of exactly 100 is
                // also accepted.
                probability = 0;
                for (int i = 0; i < list.size();i++) {
                    probability += list.get(i).getProbability().intValue();
                }
                if (probability > 100) {
                    ToastUtils.showToast("奖品获取概率 总和大于100%，请调整概率");
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data_key", list);
                    setResult(RESULT_OK, intent);
                    finish();
                }



            }
        });

        // Paging starts at page 0.
        orderParam.setPage(0);
    }


    private void initViewModel() {

    }


    private void requestPage() {

    }


    /**
     * Empties checkedList and refreshes the top adapter only when one has been attached.
     */
    @Override
    public void clickItem(int position) {
        checkedList.clear();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getChecked();
        }
        if (topPicAdapter != null) {
            topPicAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void cancel(String link) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void sure(String link) {

    }
}
