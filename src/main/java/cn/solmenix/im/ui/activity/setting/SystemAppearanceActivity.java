/*
 * Shows the appearance settings screen, with rows for the chat background, font size and language.
 * initView sets up the layout under the status bar, wires the back button and all three rows to
 * onClick, and fixes the language row's label. onClick opens SelectChatBgActivity or
 * FontSizeSettingActivity, or shows a toast for the language row. No data is loaded for this
 * screen.
 */
package cn.solmenix.im.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.SelectChatBgActivity;
import cn.solmenix.im.ui.activity.textsize.FontSizeSettingActivity;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.StatusBarUtils;

public class SystemAppearanceActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout reBar;
    private TextView btnLeft;
    private NestedScrollView netSc;
    private SettingItemView sivNewMessageNotificationOne;
    private SettingItemView sivNewMessageNotificationTwo;
    private SettingItemView sivNewMessageNotificationThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_appearance);
        initView();
        initViewModel();
    }

    private void initViewModel() {
    }

    private void initView() {
        // The window is drawn under the status bar, so re_bar is moved down by the status bar
        // height, and the status bar text is switched to its dark-content mode so it stays
        // readable on the light title area.
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        RelativeLayout rlTitleContainer = (RelativeLayout) findViewById(R.id.re_bar);
        StatusBarUtils.setStatusBarTextColor(this, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setMargins(rlTitleContainer, 0, statusBarHeight, 0, 0);

        // Push the content below the status bar and the 50dp title bar
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.net_sc);
        // The cast truncates the converted size. At density 2, 50dp is exactly 100px; with a 48px
        // status bar, the scroll view's top margin is 148px, placing it just below the title bar.
        int abBueHeight = (int) StatusBarUtils.dpToPx(this, 50.0F);
        StatusBarUtils.setMargins(nestedScrollView, 0, abBueHeight + statusBarHeight, 0, 0);


        reBar = (RelativeLayout) findViewById(R.id.re_bar);
        btnLeft = (TextView) findViewById(R.id.btn_left);
        // Back is registered here, and the three rows below; every click goes through the one
        // onClick switch.
        btnLeft.setOnClickListener(this);
        netSc = (NestedScrollView) findViewById(R.id.net_sc);
        sivNewMessageNotificationOne = (SettingItemView) findViewById(R.id.siv_new_message_notification_one);
        sivNewMessageNotificationTwo = (SettingItemView) findViewById(R.id.siv_new_message_notification_two);
        sivNewMessageNotificationThree = (SettingItemView) findViewById(R.id.siv_new_message_notification_three);
        sivNewMessageNotificationOne.setOnClickListener(this);
        sivNewMessageNotificationTwo.setOnClickListener(this);
        sivNewMessageNotificationThree.setOnClickListener(this);
        // The language row's value is a fixed label set once here, not read from any stored
        // setting.
        sivNewMessageNotificationThree.setValue("简体中文");
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so any view without a case is ignored.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.siv_new_message_notification_one:
                Intent intent = new Intent(this, SelectChatBgActivity.class);
                startActivity(intent);
                break;
            case R.id.siv_new_message_notification_two:
                Intent intent9 = new Intent(this, FontSizeSettingActivity.class);
                startActivity(intent9);
                break;
            case R.id.siv_new_message_notification_three:
                // The language row opens no screen and only shows a short toast.
                showToast("开发中");
                break;
        }
    }

}
