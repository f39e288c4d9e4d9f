/*
 * Collects a name and ID card number for teen mode and forwards both to
 * SetYoungerPasswordActivity. initView wires the complete button to setYounger. setYounger checks
 * that both fields are non-empty, passes them as the name and card extras and closes this screen;
 * otherwise it shows a toast asking for complete information.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.YoungerState;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.PrivacyViewModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class YoungerActivity extends TitleBaseActivity {


    private PrivacyViewModel privacyViewModel;
    private SettingItemView siv_univer_blacklist;
    private SettingItemView phoneSiv;
    private SettingItemView stAccountSiv;
    private SettingItemView friendVerifySiv;
    private SettingItemView groupVerifySiv;
    private SettingItemView younger;
    private EditText ed_name;
    private EditText ed_card;
    private boolean isPhoneSivClicked = false;
    private boolean isStAccountSivClicked = false;
    private boolean isFriendVerifySivClicked = false;
    private boolean isGroupVerifySivClicked = false;
    private YoungerState.ResultBean youngerState = new YoungerState.ResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_younger);
        initView();
    }

    /**
     * Sends a GET for the user's restriction state, naming youngerState to the helper. Both
     * callbacks only show a toast and leave the screen unchanged.
     */
    private void initGetYounger(){
        OkHttp3Utils.doGet(this, "/userRestriction/get_user_restriction", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response)  throws IOException {
                ToastUtils.showToast("");
            }
        }, youngerState);
    }

    private void initView() {
        getTitleBar().setTitle("青少年模式");
        ed_name = findViewById(R.id.ed_name);
        ed_card = findViewById(R.id.ed_card);
        TextView TextView = findViewById(R.id.tv_complete);
        TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setYounger();
            }
        });
    }

    private void setYounger() {
        // Only emptiness is checked, so text made only of spaces passes and is forwarded as
        // entered.
        if (!ed_name.getText().toString().isEmpty()
                &&!ed_card.getText().toString().isEmpty()){
            Intent intent = new Intent(this, SetYoungerPasswordActivity.class);
            intent.putExtra("name",ed_name.getText().toString());
            intent.putExtra("card",ed_card.getText().toString());
            startActivity(intent);
            // Finishing removes this form from the back stack, so leaving the password screen does
            // not return to it.
            finish();
        }else {
            ToastUtils.showToast("请正确填写完整信息");
        }
    }
}
