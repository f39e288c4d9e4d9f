/*
 * Reuses the verify result layout to show the room number and the user's role, with one button
 * that only closes the page.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.rongcloud.rtc.base.RCRTCLiveRole;

/**
 * 会议直播间: "room_number" 房间号, "role_type" 主播/观众.
 * 音视频推拉流是设备部分, 这里只显示房间并可离开
 */
public class LiveActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_result);
        getTitleBar().setTitle("会议");
        // Any role_type other than the broadcaster's type is shown as audience.
        boolean broadcaster = getIntent().getIntExtra("role_type", -1) == RCRTCLiveRole.BROADCASTER.getType();
        ((TextView) findViewById(R.id.tv_verify_result)).setText("房间号 " + getIntent().getStringExtra("room_number")
                + (broadcaster ? " (主播)" : " (观众)"));
        TextView tvButton = findViewById(R.id.tv_verify_button);
        tvButton.setText(broadcaster ? "结束会议" : "离开会议");
        tvButton.setOnClickListener(v -> finish());
    }
}
