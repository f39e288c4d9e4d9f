/*
 * Shows a friend's permission settings as two options that exclude each other. Tapping an option
 * row shows its check icon and switches which labels and extra setting rows are visible. The
 * screen needs a "target_id" extra and closes at once without it. Setup runs in the order
 * onCreate, initView, initClick, and the current choice exists only in the views' visibility.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.log.SLog;

public class FriendPermissionsActivity extends TitleBaseActivity {
    private static final String TAG = "FriendPermissionsActivity";

    private String userId;

    private RelativeLayout rl_friend_permission2;
    private RelativeLayout rl_friend_permission3;

    private TextView tv_friend_permission4;
    private TextView tv_friend_permission5;

    private SettingItemView sv_friend_permission6;
    private SettingItemView sv_friend_permission7;

    private ImageView iv_friend_permission2;
    private ImageView iv_friend_permission3;

    private View view_friend_permission6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_permissions);
        // Without this id the screen cannot open: finish is called and the method returns before
        // the title and views are set up.
        userId = getIntent().getStringExtra("target_id");
        if (userId == null) {
            SLog.e(TAG, "targetId is null, finishFriendPermissionsActivity");
            finish();
            return;
        }
        getTitleBar().setTitle("朋友权限");
        // #27F8F8F8 is an ARGB colour, a light grey with alpha 0x27. It is applied to both the
        // status bar and the title bar header so the two match.
        StatusBarUtil.setStatusBarColor(FriendPermissionsActivity.this,Color.parseColor("#27F8F8F8"));
        getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#27F8F8F8"));
        initView();
    }

    /**
     * Binds every view before initClick registers listeners that refer to them, so this order must
     * be kept.
     */
    private void initView(){
        rl_friend_permission2 = findViewById(R.id.rl_friend_permission2);
        rl_friend_permission3 = findViewById(R.id.rl_friend_permission3);

        tv_friend_permission4 = findViewById(R.id.tv_friend_permission4);
        tv_friend_permission5 = findViewById(R.id.tv_friend_permission5);

        sv_friend_permission6 = findViewById(R.id.sv_friend_permission6);
        sv_friend_permission7 = findViewById(R.id.sv_friend_permission7);

        iv_friend_permission2 = findViewById(R.id.iv_friend_permission2);
        iv_friend_permission3 = findViewById(R.id.iv_friend_permission3);

        view_friend_permission6 = findViewById(R.id.view_friend_permission6);

        initClick();

    }


    private void initClick(){
        // Choosing this option shows its check, switches the two labels, and reveals both setting
        // rows and their divider.
        rl_friend_permission2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_friend_permission2.setVisibility(View.VISIBLE);
                iv_friend_permission3.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift when the labels switch.
                tv_friend_permission4.setVisibility(View.INVISIBLE);
                tv_friend_permission5.setVisibility(View.VISIBLE);
                sv_friend_permission6.setVisibility(View.VISIBLE);
                sv_friend_permission7.setVisibility(View.VISIBLE);
                view_friend_permission6.setVisibility(View.VISIBLE);
            }
        });

        // Choosing this option reverses every visibility. The setting rows and divider are hidden
        // with GONE, so their space collapses.
        rl_friend_permission3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_friend_permission2.setVisibility(View.GONE);
                iv_friend_permission3.setVisibility(View.VISIBLE);
                tv_friend_permission4.setVisibility(View.VISIBLE);
                tv_friend_permission5.setVisibility(View.INVISIBLE);
                sv_friend_permission6.setVisibility(View.GONE);
                sv_friend_permission7.setVisibility(View.GONE);
                view_friend_permission6.setVisibility(View.GONE);
            }
        });

        sv_friend_permission6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        sv_friend_permission7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
