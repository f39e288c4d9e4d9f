/*
 * Shows whether the sign card given by the cardNo extra has been received and lets the user claim
 * it. initView reads cardNo and nikeName from the intent before initViewModel posts cardNo to
 * /signCard/is_receive and picks the status image from the answer. The claim button posts to
 * /signCard/receive_sign_card and then re-runs that status request whether the claim succeeded or
 * failed.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.MouthStatus;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class GetEnergyCardActivity extends TitleBaseActivity implements View.OnClickListener {

    private ImageView iv_status;
    private TextView tv_zhs_name;

    /**
     * Handed to the status request and read by its callback; the callback never looks at the
     * Response itself, so the status comes from this object.
     */
    private MouthStatus mouthStatus=new MouthStatus();
    private String nikeName;
    private String cardNo;
    private boolean isCardReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_energy_card);

        // initView has to come before initViewModel, since it sets cardNo and finds iv_status and
        // tv_zhs_name, which the status request and its callback use.
        initView();
        initViewModel();
        getTitleBar().setTitle("加速签收卡");
        getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#F8F8F8"));
        StatusBarUtil.setStatusBarColor(GetEnergyCardActivity.this,Color.parseColor("#F8F8F8"));

    }

    @Override
    public void onClick(View view) {

    }
    private void initViewModel() {
        Map<String, Object> params = new HashMap<>();
        params.put("cardNo",cardNo);
        OkHttp3Utils.doPostJsonT(GetEnergyCardActivity.this, "/signCard/is_receive", params, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Status 1 shows the accelerat_dlq image and any other value shows already_status;
                // the name passed in the intent is shown either way.
                if(mouthStatus.getStatus()==1){
                    iv_status.setBackgroundResource(R.drawable.accelerat_dlq);
                }
                else {
                    iv_status.setBackgroundResource(R.drawable.already_status);
                }
                tv_zhs_name.setText(nikeName);

            }
        },mouthStatus);

    }

    private void initView() {
        Intent intent=getIntent();
        cardNo=intent.getStringExtra("cardNo");
        nikeName=intent.getStringExtra("nikeName");
        iv_status=(ImageView) findViewById(R.id.iv_status);

        Button btn_zhy=(Button) findViewById(R.id.btn_zhy);
        btn_zhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the base class's isFastClick returns true the tap is ignored and no claim
                // is sent.
                if (isFastClick()){
                    return;
                }
                initOkhttp();
            }
        });

        tv_zhs_name=(TextView) findViewById(R.id.tv_zhs_name);
    }
    void initOkhttp(){
        Map<String, Object> params = new HashMap<>();
        params.put("cardNo",cardNo);
        // Both callbacks refresh the status image; only success shows the server's message.
        OkHttp3Utils.doPostString(GetEnergyCardActivity.this, "/signCard/receive_sign_card", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                initViewModel();
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                initViewModel();
                ToastUtils.showToast(response.getMessage());
            }
        });
    }
}
