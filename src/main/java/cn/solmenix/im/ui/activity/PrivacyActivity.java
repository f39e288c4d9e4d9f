/*
 * Mirrors four server privacy flags onto switches and writes each change back. KEYS and SWITCHES
 * are parallel arrays, so index i pairs a request key with its switch. The load fills a
 * PrivacyBean and sets the switch states, and only then does bindSwitches attach listeners, so the
 * initial setChecked calls post nothing. When the load fails, the switches are disabled instead.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.utils.OkHttp3Utils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 隐私设置: 手机号搜索、账号搜索、加好友验证、直接拉入群, 读取 user/get_privacy, 切换时提交 user/set_privacy(1 开 / 0 关);
 * 黑名单一行进入 UniverBlackListActivity
 */
public class PrivacyActivity extends TitleBaseActivity {
    /**
     * The order must match SWITCHES and the values array built in onSuccess.
     */
    private static final String[] KEYS = {"phoneVerify", "stSearchVerify", "friVerify", "groupVerify"};
    private static final int[] SWITCHES = {R.id.sw_privacy_phone, R.id.sw_privacy_st_account, R.id.sw_privacy_friend, R.id.sw_privacy_group};

    /** user/get_privacy 的 result */
    static class PrivacyBean {
        Integer phoneVerify;
        Integer stSearchVerify;
        Integer friVerify;
        Integer groupVerify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        getTitleBar().setTitle("隐私");
        findViewById(R.id.siv_univer_blacklist).setOnClickListener(v -> startActivity(new Intent(this, UniverBlackListActivity.class)));
        // Handed to doGet as the result target; onSuccess reads its fields in KEYS order.
        PrivacyBean bean = new PrivacyBean();
        OkHttp3Utils.doGet(this, "/" + SealTalkUrl.GET_PRIVACY, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Integer[] values = {bean.phoneVerify, bean.stSearchVerify, bean.friVerify, bean.groupVerify};
                for (int i = 0; i < KEYS.length; i++) {
                    CompoundButton sw = findViewById(SWITCHES[i]);
                    // Only an exact 1 checks the switch; null or any other number leaves it off.
                    sw.setChecked(values[i] != null && values[i] == 1);
                }
                bindSwitches();
            }

            @Override
            public void onFail(Call call, Exception e) {
                runOnUiThread(() -> {
                    for (int id : SWITCHES) findViewById(id).setEnabled(false);
                    Toast.makeText(PrivacyActivity.this, "隐私设置加载失败", Toast.LENGTH_SHORT).show();
                });
            }
        }, bean);
    }

    /** 读取后再监听, 以免回显时提交 */
    private void bindSwitches() {
        for (int i = 0; i < KEYS.length; i++) {
            String key = KEYS[i];
            CompoundButton sw = findViewById(SWITCHES[i]);
            sw.setOnCheckedChangeListener((button, checked) -> {
                HashMap<String, Object> params = new HashMap<>();
                // Checked sends 1 and unchecked sends 0, under the key paired with this switch.
                params.put(key, checked ? 1 : 0);
                OkHttp3Utils.doPostString(this, "/" + SealTalkUrl.SET_PRIVACY, params, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString res) {
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        // The listener is removed before reverting so the revert posts nothing;
                        // bindSwitches then re-attaches listeners to all four switches.
                        button.setOnCheckedChangeListener(null);
                        button.setChecked(!checked);
                        bindSwitches();
                    }
                });
            });
        }
    }
}
