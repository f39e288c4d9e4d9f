/*
 * Shows a list of agreement rows under a custom title bar, with no data loaded for the screen
 * itself. initView lays out the bars and sends clicks on the back button and all four rows to
 * onClick. onClick picks a title and address for the tapped row and passes them to toWeb, which
 * opens YsWebViewActivity. The fourth row's address also carries the cached user's id.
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
import cn.solmenix.im.ui.activity.YsWebViewActivity;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.StatusBarUtils;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout reBar;
    private TextView btnLeft;
    private NestedScrollView netSc;
    private SettingItemView sivNewMessageNotificationOne;
    private SettingItemView sivNewMessageNotificationTwo;
    private SettingItemView sivNewMessageNotificationThree;
    private SettingItemView siv_new_message_notification_red;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protoco);
        initView();
        initViewModel();
    }

    private void initViewModel() {
    }

    private void initView() {
        // The window is drawn under the status bar, so the title bar (re_bar) gets a top margin
        // equal to the status bar height. The status bar text is switched to its dark-content mode
        // so it stays readable over the light title area.
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        RelativeLayout rlTitleContainer = (RelativeLayout) findViewById(R.id.re_bar);
        StatusBarUtils.setStatusBarTextColor(this, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setMargins(rlTitleContainer, 0, statusBarHeight, 0, 0);

        // Push the content below the status bar and the 50dp title bar
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.net_sc);
        // dpToPx returns a float, and the cast truncates it. For example, at density 2.75, 50dp
        // gives 137.5, so 137; with a 66px status bar, the scroll view's top margin becomes 203.
        int abBueHeight = (int) StatusBarUtils.dpToPx(this, 50.0F);
        StatusBarUtils.setMargins(nestedScrollView, 0, abBueHeight + statusBarHeight, 0, 0);


        reBar = (RelativeLayout) findViewById(R.id.re_bar);
        btnLeft = (TextView) findViewById(R.id.btn_left);
        // Each clickable view registers this activity, so every click lands in the single onClick
        // switch below.
        btnLeft.setOnClickListener(this);
        netSc = (NestedScrollView) findViewById(R.id.net_sc);
        sivNewMessageNotificationOne = (SettingItemView) findViewById(R.id.siv_new_message_notification_one);
        sivNewMessageNotificationTwo = (SettingItemView) findViewById(R.id.siv_new_message_notification_two);
        sivNewMessageNotificationThree = (SettingItemView) findViewById(R.id.siv_new_message_notification_three);
        siv_new_message_notification_red = (SettingItemView) findViewById(R.id.siv_new_message_notification_red);
        sivNewMessageNotificationOne.setOnClickListener(this);
        sivNewMessageNotificationTwo.setOnClickListener(this);
        sivNewMessageNotificationThree.setOnClickListener(this);
        siv_new_message_notification_red.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so an id with no case does nothing.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.siv_new_message_notification_one:
                toWeb("门铃服务协议","https://www.app.example/service");
                break;
            case R.id.siv_new_message_notification_two:
                toWeb("群协议","https://www.app.example/GroupAgreement");
                break;
            case R.id.siv_new_message_notification_three:
                toWeb("快卖协议","https://www.app.example/takeAway");
                break;
            case R.id.siv_new_message_notification_red:
                // The user id is read from netUserCache at click time, not when the screen was
                // created, so it belongs to whoever is cached at that moment.
                toWeb("门铃服务协议","https://www.app.example/bonus?mengID="+netUserCache.getUserCache().getId());
                break;
        }
    }

    /**
     * Puts the page title and address into the "title" and "url" extras, which the receiving
     * activity must read under these same keys.
     */
    private void toWeb(String title,String url) {
        Intent intent = new Intent(this, YsWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url",url);
        startActivity(intent);
    }

}
