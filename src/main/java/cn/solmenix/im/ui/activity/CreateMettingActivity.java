/*
 * Screen that creates a meeting: the user enters a theme, optionally switches on a password, and
 * taps the add view to post the collected fields to /meeting/create. Every input lands in the
 * single meetingParam object, which both the switch listener and the click handler write. onCreate
 * must run initView before initMethod, because the listeners are attached to the views that
 * initView looks up. A loading dialog covers the request, and the screen closes itself once the
 * request succeeds.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Meeting;
import cn.solmenix.im.model.param.MeetingParam;
import cn.solmenix.im.ui.widget.switchbutton.SwitchButton;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.qiniu.android.utils.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class CreateMettingActivity extends TitleBaseActivity {
    /**
     * Request body built up across callbacks; its password flag is "1" or "0" and decides whether
     * the click handler validates and sends a password.
     */
    private MeetingParam meetingParam = new MeetingParam();
    private Context that = this;
    private LinearLayout ll_pass;
    private SwitchButton isPass;
    private EditText name;
    private EditText pass;
    private TextView add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("创建会议");
        setContentView(R.layout.activity_create_metting);
        // Start in the no-password state so the flag is set even when the user never touches the
        // switch.
        meetingParam.setIsPassword("0");//0 无密码

        initView();
        initMethod();
    }

    private void initMethod() {
        isPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keeps the flag and the visibility of the password row in step with the switch.
                if (b) {
                    meetingParam.setIsPassword("1");
                    ll_pass.setVisibility(View.VISIBLE);
                } else {
                    meetingParam.setIsPassword("0");
                    ll_pass.setVisibility(View.GONE);
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = name.getText().toString();
                final Meeting meeting = new Meeting();
                if (StringUtils.isNullOrEmpty(s)) {
                    ToastUtils.showToast("会议主题不能为空");
                    return;
                }
                meetingParam.setMeetingTheme(s);
                // The password is read only when the switch is on; with it off, only the theme is
                // checked.
                if (meetingParam.getIsPassword().equals("1")) {//有密码
                    String sNewPass = pass.getText().toString();
                    if (StringUtils.isNullOrEmpty(sNewPass)) {
                        ToastUtils.showToast("密码不能为空");
                        return;
                    } else {
                        // Exactly six characters are required: "12345" is refused and "123456"
                        // passes; only the length is checked, not the kind of characters.
                        if (sNewPass.length() != 6) {
                            ToastUtils.showToast("密码长度必须为6位");
                            return;
                        }
                        meetingParam.setPassword(sNewPass);
                    }
                }
                // Both callbacks dismiss this dialog, so it is cleared whether the post fails or
                // succeeds.
                showLoadingDialog("创建中");
                OkHttp3Utils.doPostJsonT(that, "/meeting/create", meetingParam, new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                        ToastUtils.showToast("创建失败");
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        dismissLoadingDialog();
                        ToastUtils.showToast("创建成功");
                        CreateMettingActivity.this.finish();
                    }
                }, meeting);
            }
        });
    }


    private void initView() {
        name = (EditText) findViewById(R.id.et_add_mettingt_name);
        pass = (EditText) findViewById(R.id.et_met_pass);
        isPass = (SwitchButton) findViewById(R.id.sb_create_metting_show_pass);
        add = (TextView) findViewById(R.id.tv_add_metting);
        ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
    }
}
