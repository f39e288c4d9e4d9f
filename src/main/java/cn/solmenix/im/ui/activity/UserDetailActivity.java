/*
 * Shows one user's profile and routes to actions on them. The id comes from the "target_id" extra,
 * and UserTask's observed info fills the avatar, name and account. Each lookup result also stores
 * the name and a Gson JSON copy of the info in fields, which the chat, circle and more buttons
 * read when tapped. Until the first non-null info arrives, those buttons pass a null name or user.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendPermissionsActivity;
import cn.solmenix.im.utils.ImageLoaderUtils;
import io.rong.imkit.RongIM;

/**
 * 用户详情: "target_id" 的头像、昵称、账号, 可发消息或加好友("group_id" 为来源群, 可为空),
 * 进入设置备注、朋友权限、他的朋友圈和更多操作(共同群聊、黑名单、删除)
 */
public class UserDetailActivity extends TitleBaseActivity {
    private String targetId;
    /**
     * Display name from the latest loaded info, used as the conversation title when starting a
     * private chat.
     */
    private String name;
    /**
     * 最近读到的用户信息(JSON), 朋友圈和更多操作用
     */
    private String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        getTitleBar().setTitle("详细资料");
        // Null if the extra is missing; the value is passed unchanged to the lookup and to every
        // button.
        targetId = getIntent().getStringExtra("target_id");
        ImageView ivPortrait = findViewById(R.id.iv_user_detail_portrait);
        TextView tvName = findViewById(R.id.tv_user_detail_name);
        TextView tvAccount = findViewById(R.id.tv_user_detail_account);

        // The observer may fire more than once; each non-null emission overwrites name and user,
        // so taps use the most recent info.
        new UserTask(getApplication()).getUserInfo(targetId).observe(this, resource -> {
            UserInfo info = resource.data;
            // Emissions with no data are skipped, leaving whatever was shown before.
            if (info == null) return;
            name = info.getName();
            user = gson.toJson(info);
            tvName.setText(name);
            tvAccount.setText(info.getStAccount());
            ImageLoaderUtils.displayUserPortraitImage(info.getPortraitUri(), ivPortrait);
        });
        findViewById(R.id.tv_user_detail_chat).setOnClickListener(v -> {
            // Finishes after opening the chat, so going back from the conversation skips this
            // profile.
            RongIM.getInstance().startPrivateChat(this, targetId, name);
            finish();
        });
        findViewById(R.id.tv_user_detail_add_friend).setOnClickListener(v -> {
            Intent intent = new Intent(this, SendAddFriendActivity.class);
            // This page takes the id under "userId", while the remark, permission and more pages
            // take "target_id".
            intent.putExtra("userId", targetId);
            startActivity(intent);
        });
        findViewById(R.id.tv_user_detail_remark).setOnClickListener(v ->
                startActivity(new Intent(this, EditUserDescribeNewActivity.class).putExtra("target_id", targetId)));
        findViewById(R.id.tv_user_detail_permission).setOnClickListener(v ->
                startActivity(new Intent(this, FriendPermissionsActivity.class).putExtra("target_id", targetId)));
        // user is read at tap time, so it is still null if tapped before the info has loaded.
        findViewById(R.id.tv_user_detail_circle).setOnClickListener(v ->
                startActivity(new Intent(this, FriendCircleActivity.class).putExtra("userId", targetId).putExtra("user", user)));
        findViewById(R.id.tv_user_detail_more).setOnClickListener(v ->
                startActivity(new Intent(this, MoreInfoActivity.class).putExtra("target_id", targetId).putExtra("user", user)));
    }
}
