/*
 * Loads the detail rows of one balance bill, picked by the "id" extra, and lists them in a
 * RecyclerView. initView reads the id and attaches the adapter to billInfoList. initModel then
 * posts the id to "/user/my_balance_details", handing the same list to the request; on success it
 * fills the header from the list's first three rows and refreshes the adapter. onCreate must call
 * initView first, since the request needs the id and the callback needs the adapter.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BillInfoModel;
import cn.solmenix.im.ui.adapter.BillInfoNewAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 账单详情
 */
public class BillInfoActivityNew extends TitleBaseActivity {
    /**
     * Shared by the adapter and the request. It is the adapter's data set, so notifying the
     * adapter is enough to show rows placed here.
     */
    private ArrayList<BillInfoModel.ResultBean> billInfoList = new ArrayList<>();
    private String id;
    private ImageView icon;
    private TextView name;
    private TextView money;
    private RecyclerView rv_info;
    private BillInfoNewAdapter billInfoNewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账单详情");
        setContentView(R.layout.activity_bill_info_new);
        initView();
        initModel();
    }

    private void initModel() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("id", id);
        OkHttp3Utils.doPostJsonList(this, "/user/my_balance_details", stringStringHashMap, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The header is filled only when more than three rows exist: row 0 holds an image
                // URL loaded by Glide, row 1 the name and row 2 the amount. With exactly three
                // rows the header stays as laid out, though those rows still appear in the list
                // below.
                if (billInfoList != null && billInfoList.size() > 3) {
                    Glide.with(BillInfoActivityNew.this)
                            .load(billInfoList.get(0).getContent())
                            .into(icon);
                    name.setText(billInfoList.get(1).getContent());
                    money.setText(billInfoList.get(2).getContent());
                }
                // Runs whether or not the header was filled, so the list refreshes on every
                // successful response.
                billInfoNewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, billInfoList, BillInfoModel.ResultBean.class);
    }


    private void initView() {
        id = getIntent().getStringExtra("id");
        icon = (ImageView) findViewById(R.id.iv_bill_info_icon);
        name = (TextView) findViewById(R.id.tv_bill_info_name);
        money = (TextView) findViewById(R.id.tv_bill_info_money);
        rv_info = (RecyclerView) findViewById(R.id.rv_info);
        billInfoNewAdapter = new BillInfoNewAdapter(BillInfoActivityNew.this, billInfoList);
        rv_info.setLayoutManager(new LinearLayoutManager(BillInfoActivityNew.this));
        rv_info.setAdapter(billInfoNewAdapter);
    }
}
