/*
 * Sets or enters the teen mode password. A four-cell password field collects the code, and the
 * complete button posts it, with an on/off flag, to the user restriction endpoint. If the "name"
 * extra is present the tip reads as setting a password, otherwise as entering one. "IsTeenMode"
 * decides the flag.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.ui.widget.YoungerPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SetYoungerPasswordActivity extends TitleBaseActivity{
    /**
     * Starts empty and is filled only when the password field reports its input finished. The
     * complete button refuses to send while it is empty.
     */
    private String youngerPas = "";
    private String name;
    private String card;
    private int IsTeenMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_younger_password);
        initView();
    }

    private void initView(){
        getTitleBar().setTitle("青少年模式");
        final YoungerPwdEditText editText = (YoungerPwdEditText) findViewById(R.id.pass_younger);
        final TextView tv_complete = (TextView) findViewById(R.id.tv_complete);
        TextView tv_set_tips = (TextView) findViewById(R.id.tv_set_tips);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        card = intent.getStringExtra("card");
        // A missing extra defaults to 0, which later sends openOrClose 0.
        IsTeenMode = intent.getIntExtra("IsTeenMode",0);

        if (name != null){
            tv_set_tips.setText("设置开启密码");
        }else{
            tv_set_tips.setText("输入开启密码");
        }
        editText.initStyle(R.drawable.edit_num_bg_red_younger, 4, 0.33f, R.color.black, R.color.black, 20);
        editText.setFocus();

        editText.setOnTextFinishListener(new YoungerPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                youngerPas = str;
                // Changing the background marks the button as ready once a full password was
                // entered.
                tv_complete.setBackgroundResource(R.drawable.complete);
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youngerPas.isEmpty()){
                    ToastUtils.showToast("请设置密码");
                    return;
                }else{
                    setYounger();
                }
            }
        });

    }

    private void setYounger(){
        Map<String,Object> params = new HashMap<>();
        // Only the value 1 maps to openOrClose 1; 0 or any other value sends 0.
        if (IsTeenMode == 1){
            params.put("openOrClose",1);
        }else{
            params.put("openOrClose",0);
        }
        params.put("enablePassword",youngerPas);
        OkHttp3Utils.doPostString(this, "/userRestriction/add_user_restriction", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("设置成功");
                // The screen closes only on success, so a failed post leaves the entered password
                // in place for a retry.
                finish();
            }
        });
    }
}
