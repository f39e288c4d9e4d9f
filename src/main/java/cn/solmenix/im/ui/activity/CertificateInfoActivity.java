/*
 * Lists certificate entries fetched from "/misc/certificate". initView sets the title and attaches
 * CertificateAdapter over certificateModels. initViewModel then requests the list, passing the
 * same certificateModels and the row type, and on success refreshes the adapter. The adapter has
 * to exist before the request starts, because the success callback calls notifyDataSetChanged on
 * it.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.CertificateModel;
import cn.solmenix.im.ui.adapter.CertificateAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 证件信息
 */
public class CertificateInfoActivity extends TitleBaseActivity implements View.OnClickListener {

    private RecyclerView rv_certificate;
    private CertificateAdapter certificateAdapter;

    /**
     * Shared between the adapter and the request, so rows placed here by the request are what the
     * RecyclerView shows.
     */
    private ArrayList<CertificateModel.ResultBean> certificateModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        initView();
        initViewModel();
    }

    private void initView() {
        getTitleBar().setTitle("证件信息");
        rv_certificate = (RecyclerView) findViewById(R.id.rv_certificate);
        certificateAdapter = new CertificateAdapter(certificateModels, this);
        rv_certificate.setLayoutManager(new LinearLayoutManager(CertificateInfoActivity.this));
        rv_certificate.setAdapter(certificateAdapter);
    }

    private void initViewModel() {
        OkHttp3Utils.doGetList(CertificateInfoActivity.this, "/misc/certificate", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                ToastUtils.showToast("");
                // Refreshes the whole list at once, since the number of rows that arrived is not
                // tracked here.
                certificateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }
        }, certificateModels, CertificateModel.ResultBean.class);
    }

    @Override
    public void onClick(View v) {

    }
}
