/*
 * Displays the detail rows of one record picked by the "id" extra. It uses the same layout and
 * adapter as the balance bill screen but requests "/user/my_wind_chime_details". onCreate runs
 * initView, which reads the id and wires the RecyclerView to billInfoList, before initModel, which
 * sends the id and on success sets the header and refreshes the list. Reversing that order would
 * send a null id and leave the callback without an adapter.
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
public class BillInfoWindActivityNew extends TitleBaseActivity {
    /**
     * Passed to both BillInfoNewAdapter and the request, so the list view and the header read the
     * same rows.
     */
    private ArrayList<BillInfoModel.ResultBean> billInfoList= new ArrayList<>();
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
        OkHttp3Utils.doPostJsonList(this, "/user/my_wind_chime_details", stringStringHashMap, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Rows 0, 1 and 2 feed the icon (as a Glide image URL), the name and the amount,
                // but only when the list has at least four rows. For example, four rows fill the
                // header, and all four also appear in the list beneath it.
                if (billInfoList!=null&&billInfoList.size()>3) {
                    Glide.with(BillInfoWindActivityNew.this)
                            .load(billInfoList.get(0).getContent())
                            .into(icon);
                    name.setText(billInfoList.get(1).getContent());
                    money.setText(billInfoList.get(2).getContent());
                }
                // Runs whatever the row count, so the list refreshes even when the header is
                // skipped.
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
        money  = (TextView) findViewById(R.id.tv_bill_info_money);
        rv_info = (RecyclerView) findViewById(R.id.rv_info);
        // The adapter holds the field's list itself, so later changes to billInfoList show after a
        // notify without handing the list over again.
        billInfoNewAdapter = new BillInfoNewAdapter(BillInfoWindActivityNew.this,billInfoList);
        rv_info.setLayoutManager(new LinearLayoutManager(BillInfoWindActivityNew.this));
        rv_info.setAdapter(billInfoNewAdapter);
    }
}
