/*
 * Shows whether a device is bound to the account and routes both the bind and the unbind buttons
 * to DeviceBindingVerifyActivity. onResume queries /user/binding_device_status each time the
 * screen comes to the front, so returning from the verify screen reloads the status. A non-null
 * result is the device name and switches the view to the bound layout; otherwise the unbound
 * layout shows.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DevicesModel;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;

public class DeviceBindingActivity extends TitleBaseActivity implements View.OnClickListener {
    private DevicesModel devicesModel = new DevicesModel();
    private TextView tv_device_name, tv_unbind;
    private RelativeLayout rl_already_binding;
    private LinearLayout ll_not_binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_binding);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than in onCreate, so a change made on the verify screen is
        // reflected when the user comes back.
        initViewModel();
    }

    private void initView() {
        getTitleBar().setTitle("绑定设备");
        findViewById(R.id.tv_immediately_binding).setOnClickListener(this);
        findViewById(R.id.tv_unbind).setOnClickListener( this);
        tv_device_name = findViewById(R.id.tv_device_name);
        rl_already_binding = findViewById(R.id.rl_already_binding);
        ll_not_binding = findViewById(R.id.ll_not_binding);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to one branch; the verify screen receives the device name
            // currently displayed, which before a bound result arrives is whatever text the layout
            // holds.
            case R.id.tv_immediately_binding:
            case R.id.tv_unbind:
                Intent intent = new Intent(DeviceBindingActivity.this, DeviceBindingVerifyActivity.class);
                intent.putExtra("deviceName", tv_device_name.getText().toString());
                startActivity(intent);
                break;
        }
    }


    private void initViewModel() {

        OkHttp3Utils.doGetString(this, "/user/binding_device_status", new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {

                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {

                ToastUtils.showToast("");
                // A null result means no device is bound; each branch sets both layouts, so after
                // a response exactly one of them is visible.
                if (baseString.getResult() != null) {
                    ll_not_binding.setVisibility(View.GONE);
                    rl_already_binding.setVisibility(View.VISIBLE);
                    tv_device_name.setText(baseString.getResult());
                } else {
                    ll_not_binding.setVisibility(View.VISIBLE);
                    rl_already_binding.setVisibility(View.GONE);
                }
            }
        });
    }
}
