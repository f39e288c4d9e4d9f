/*
 * Shows whether teen mode is on and lets the user open the rules page or go on to the password
 * screen to change the mode. Each onResume fetches the restriction state into youngerState, and
 * the success callback relabels the complete button from getIsTeenMode. setYounger later reads the
 * same object to pass the current mode on.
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

public class YoungerStateActivity extends TitleBaseActivity {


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
    private TextView tv_find;
    private TextView tv_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_younger_state);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the button each time this screen returns
        // to the front, such as after the password screen closes.
        initGetYounger();
    }

    private void initGetYounger(){
        OkHttp3Utils.doGet(this, "/userRestriction/get_user_restriction", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response)  throws IOException {
                // A null mode leaves the button with the text and background from the layout.
                if (youngerState.getIsTeenMode() == null){
                    return;
                }
                // A value of 1 means teen mode is on, so the button offers to close it; any other
                // value offers to open it.
                if (youngerState.getIsTeenMode() == 1){
                    tv_complete.setText("关闭青少年模式");
                    tv_complete.setBackgroundResource(R.drawable.close_complete);
                }else {
                    tv_complete.setText("开启青少年模式");
                    tv_complete.setBackgroundResource(R.drawable.complete);
                }
            }
        }, youngerState);
    }

    private void initView() {
        getTitleBar().setTitle("青少年模式");
        tv_complete = findViewById(R.id.tv_complete);
        tv_find = findViewById(R.id.tv_find);
        // The rules open in YsWebViewActivity, with the page title and address passed as extras.
        tv_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YoungerStateActivity.this, YsWebViewActivity.class);
                intent.putExtra("title", "青少年模式规则");
                intent.putExtra("url", "https://www.app.example/youngsters");
                startActivity(intent);
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setYounger();
            }
        });
    }

    private void setYounger() {
            // Passes the mode from the last fetch under IsTeenMode, and this screen stays open
            // underneath, unlike YoungerActivity.
            Intent intent = new Intent(this, SetYoungerPasswordActivity.class);
            intent.putExtra("IsTeenMode",youngerState.getIsTeenMode());
            startActivity(intent);
    }
}
