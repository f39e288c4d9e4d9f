/*
 * Edits the current user's nickname. The field is prefilled from netUser; save validates the text,
 * sends it through UserTask and closes on success.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.task.UserTask;

/**
 * 修改昵称页面
 */
public class UpdateNameActivity extends TitleBaseActivity {
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        etName = findViewById(R.id.et_update_name);
        // Prefilled so the user edits the existing nickname instead of typing it again.
        etName.setText(netUser.getNickname());
        getTitleBar().setTitle("设置昵称");
        getTitleBar().setOnBtnRightClickListener("保存", v -> {
            // Trimmed so a name made only of spaces counts as empty: "  " becomes "" and shows the
            // toast without any request.
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast("昵称不能为空");
                return;
            }
            // 服务端保存成功后更新本地缓存并关闭
            new UserTask(getApplication()).setMyNickName(name).observe(this, resource -> {
                if (resource.status == Status.SUCCESS) {
                    netUser.setNickname(name);
                    netUserCache.saveUserCache(netUser);
                    finish();
                } else if (resource.status == Status.ERROR) {
                    showToast(resource.message);
                }
            });
        });
    }
}
