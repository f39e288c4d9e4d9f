/*
 * Shows applets in a three-column grid loaded from "/applet/getAppletList". Tapping one opens it
 * through NetworkUtils.AppletLinkTo, and the title bar's search icon starts AppletSearchActivity.
 * initView must run before initMethods and initRequest, since both use the adapter it creates.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.ui.adapter.AppletAdapter;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AppletActivity extends TitleBaseActivity {

    private RecyclerView recyclerView;
    private AppletAdapter myAdapter;
    /**
     * Backing list shared by the adapter and passed to doGetList as the list to fill with
     * AppletInfo rows.
     */
    private List<AppletInfo> daomenkouList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("小程序");
        setContentView(R.layout.activity_applet);
        getTitleBar().setOnBtnRightClickListener(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppletActivity.this, AppletSearchActivity.class);
                startActivity(intent);
            }
        });
        // Makes the title bar's header area fully transparent.
        getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#00000000"));

        initView();
        initMethods();
        initRequest();
    }

    private void initMethods() {
        // The adapter is created in initView, which onCreate calls just before, so this check
        // passes in that order.
        if (myAdapter != null) {
            myAdapter.setItemClick(new AppletAdapter.ItemClick() {
                @Override
                public void onClick(AppletInfo appletInfo, int i) {
                    NetworkUtils.AppletLinkTo(AppletActivity.this,appletInfo);
                }

                @Override
                public void onLongClick() {

                }
            });
        }
    }

    private void initRequest() {

        OkHttp3Utils.doGetList(AppletActivity.this, "/applet/getAppletList", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                // Only refreshes the grid: the rows shown are whatever doGetList placed in
                // daomenkouList, and on failure the grid stays empty.
                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, daomenkouList, AppletInfo.class);

    }

    private void initView() {

        recyclerView = findViewById(R.id.applet_rv);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);


        // The adapter holds the same list instance the request fills, which is why
        // notifyDataSetChanged alone shows the new rows.
        myAdapter = new AppletAdapter(this, daomenkouList);
        recyclerView.setAdapter(myAdapter);
    }

}
