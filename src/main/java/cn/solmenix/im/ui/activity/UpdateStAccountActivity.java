/*
 * Sets the user's account with the same flow as the nickname screen. Trimmed input must be
 * non-empty, UserTask sends it, and on success the cached netUser is updated and saved before the
 * screen finishes.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.task.UserTask;

/**
 * 设置账号(只可设置一次)
 */
public class UpdateStAccountActivity extends TitleBaseActivity {
    private EditText etAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_st_account);
        // Unlike the nickname screen, the field starts empty rather than prefilled from netUser.
        etAccount = findViewById(R.id.et_update_st_account);
        getTitleBar().setTitle("设置账号");
        getTitleBar().setOnBtnRightClickListener("保存", v -> {
            String account = etAccount.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast("账号不能为空");
                return;
            }
            new UserTask(getApplication()).setStAccount(account).observe(this, resource -> {
                if (resource.status == Status.SUCCESS) {
                    // The local cache is written only after the server accepts the account, so a
                    // failed request leaves netUser unchanged.
                    netUser.setStAccount(account);
                    netUserCache.saveUserCache(netUser);
                    finish();
                } else if (resource.status == Status.ERROR) {
                    showToast(resource.message);
                }
            });
        });
    }
}
