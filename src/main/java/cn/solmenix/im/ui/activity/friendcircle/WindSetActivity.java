/*
 * Lists the options returned by /quickly_sell/get_wind_chime_offset and lets the caller receive a
 * chosen price. initView binds the views and reads the "winset" extra. initData then passes
 * resultBeans and the bean class to OkHttp3Utils.doGetList, and on success attaches a
 * WindSetAdapter over that same list. A price stored through setPrice is shown, and when
 * tv_wind_set is tapped it is returned as the "price" extra with RESULT_OK.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.SetWind;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.WindSetAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WindSetActivity extends TitleBaseActivity {
    private RecyclerView rv_wind_set;
    private TextView tv_wind_price;
    private String price;
    /**
     * The same list instance goes to doGetList and to WindSetAdapter, so both refer to one list.
     */
    private ArrayList<SetWind.ResultBean> resultBeans = new ArrayList<>();
    private TextView tv_wind_set;
    /**
     * Value of the "winset" extra. It is null when the caller sent none and is forwarded unchanged
     * to the adapter.
     */
    private String winset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wind_set);
        // initView must run first, because it assigns rv_wind_set and winset, and initData's
        // success callback reads both.
        initView();
        initData();

    }

    /**
     * Public so that code holding this activity can record a value. The text becomes "￥" + price +
     * "%", so "5" shows as ￥5%.
     */
    public void setPrice(String price) {
        this.price = price;
        tv_wind_price.setText("￥" + price + "%");

    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        OkHttp3Utils.doGetList(WindSetActivity.this, "/quickly_sell/get_wind_chime_offset", new OkHttp3Utils.Cb() {


            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                WindSetAdapter windSetAdapter = new WindSetAdapter(resultBeans, WindSetActivity.this,winset);
                rv_wind_set.setLayoutManager(new LinearLayoutManager(WindSetActivity.this));
                rv_wind_set.setAdapter(windSetAdapter);
                windSetAdapter.notifyDataSetChanged();
            }
        }, resultBeans, SetWind.ResultBean.class);


    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        rv_wind_set = findViewById(R.id.rv_wind_set);
        tv_wind_price = findViewById(R.id.tv_wind_price);
        tv_wind_set = findViewById(R.id.tv_wind_set);
        winset = getIntent().getStringExtra("winset");
        getTitleBar().setTitle("风铃抵扣");
        // The right title button finishes without setResult, so the caller receives
        // RESULT_CANCELED and no price.
        getTitleBar().setOnBtnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_wind_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // If setPrice was never called, price is null and the concatenation sends the text
                // "null".
                intent.putExtra("price", "" + price);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
