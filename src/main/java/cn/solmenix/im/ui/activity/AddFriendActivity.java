/*
 * Takes an account typed by the user and hands it to NetworkUtils.linkToUserDetail, which opens
 * the user detail page.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.solmenix.im.R;
import cn.solmenix.im.utils.NetworkUtils;

/**
 * 添加好友: 输入账号查找, 找到后打开用户详情(在详情页加好友)
 */
public class AddFriendActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        getTitleBar().setTitle("添加好友");
        EditText etAccount = findViewById(R.id.et_add_friend_account);
        findViewById(R.id.tv_add_friend_search).setOnClickListener(v -> {
            String account = etAccount.getText().toString().trim();
            // Blank or whitespace-only input is ignored without any message.
            if (!TextUtils.isEmpty(account)) {
                NetworkUtils.linkToUserDetail(this, account);
            }
        });
    }
}
