/*
 * Wraps each friend or group picked on the inherited multi-select screen as a checked
 * CheckableContactModel. It returns the whole list as JSON under "selectModelStr" with RESULT_OK,
 * then closes.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.ui.adapter.models.CheckableContactModel;
import cn.solmenix.im.ui.adapter.models.CheckType;

/**
 * 选择分享给谁(好友和群组): RESULT_OK 带 "selectModelStr", 即选中项 CheckableContactModel 列表的 json
 */
public class SelectMultiFriendsAndGroupActivity extends SelectMultiFriendsActivity {
    /**
     * Answers true to the parent's isShowGroups hook, so groups are offered alongside friends.
     */
    @Override
    protected boolean isShowGroups() {
        return true;
    }

    @Override
    protected void onSelected(List<Object> selected) {
        List<CheckableContactModel<Object>> models = new ArrayList<>();
        for (Object bean : selected) {
            // Every model is marked CHECKED, so the receiver can treat the whole decoded list as
            // chosen.
            CheckableContactModel<Object> model = new CheckableContactModel<>(bean, 0);
            model.setCheckType(CheckType.CHECKED);
            models.add(model);
        }
        Intent intent = new Intent();
        intent.putExtra("selectModelStr", new Gson().toJson(models));
        setResult(RESULT_OK, intent);
        finish();
    }
}
