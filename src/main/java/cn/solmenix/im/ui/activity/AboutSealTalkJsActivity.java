/*
 * Shows the version log list under a fixed title. The same list instance goes to the adapter and
 * to OkHttp3Utils.doGetList with the ResultBean element class. onSuccess only calls
 * notifyDataSetChanged, so the adapter shows whatever the list holds once the request succeeds.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AboutSealTalkJsBean;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.ui.adapter.AboutSealTalkJsAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 版本说明列表(sys/version_logs), 点开看详情
 */
public class AboutSealTalkJsActivity extends TitleBaseActivity {
    /**
     * Must stay this one instance, since the adapter and the request both hold a reference to it.
     */
    private final ArrayList<AboutSealTalkJsBean.ResultBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_seal_talk_js);
        getTitleBar().setTitle("版本说明");
        RecyclerView rvLogs = findViewById(R.id.rv_version_logs);
        rvLogs.setLayoutManager(new LinearLayoutManager(this));
        AboutSealTalkJsAdapter adapter = new AboutSealTalkJsAdapter(this, list);
        rvLogs.setAdapter(adapter);
        OkHttp3Utils.doGetList(this, SealTalkUrl.SYS_VERSION_LOGS, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, list, AboutSealTalkJsBean.ResultBean.class);
    }
}
