/*
 * Shows the configured server domain and the current IM user id in the text-detail layout; string
 * concatenation prints "null" when IM has no current user.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.net.SealTalkUrl;

/**
 * 调试信息: 服务器地址和当前用户
 */
public class SealTalkDebugTestActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_detail);
        getTitleBar().setTitle("调试");
        ((TextView) findViewById(R.id.tv_detail_content)).setText("服务器: " + SealTalkUrl.DOMAIN
                + "\n当前用户: " + IMManager.getInstance().getCurrentId());
    }
}
