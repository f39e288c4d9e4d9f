package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.utils.ImageLoaderUtils;
import io.rong.imkit.RongIM;

/**
 * 用户详情: "target_id" 的头像、昵称、账号, 可发消息或加好友("group_id" 为来源群, 可为空)
 */
public class UserDetailActivity extends TitleBaseActivity {
    private String targetId;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        getTitleBar().setTitle("详细资料");
        targetId = getIntent().getStringExtra("target_id");
        ImageView ivPortrait = findViewById(R.id.iv_user_detail_portrait);
        TextView tvName = findViewById(R.id.tv_user_detail_name);
        TextView tvAccount = findViewById(R.id.tv_user_detail_account);

        new UserTask(getApplication()).getUserInfo(targetId).observe(this, resource -> {
            UserInfo info = resource.data;
            if (info == null) return;
            name = info.getName();
            tvName.setText(name);
            tvAccount.setText(info.getStAccount());
            ImageLoaderUtils.displayUserPortraitImage(info.getPortraitUri(), ivPortrait);
        });
        findViewById(R.id.tv_user_detail_chat).setOnClickListener(v -> {
            RongIM.getInstance().startPrivateChat(this, targetId, name);
            finish();
        });
        findViewById(R.id.tv_user_detail_add_friend).setOnClickListener(v -> {
            Intent intent = new Intent(this, SendAddFriendActivity.class);
            intent.putExtra("userId", targetId);
            startActivity(intent);
        });
    }
}
