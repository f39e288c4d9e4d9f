/*
 * Reuses the multi-select friend list to remove friends from a tag in one request. accept narrows
 * the list to the ids passed in, and onConfirmClicked posts the checked ids with the tag id, then
 * closes on success.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import okhttp3.Call;

/**
 * 标签好友批量删除: 列出 "list_already_check_user_id_list" 中的好友(没有时列出全部好友),
 * 选中的好友连同 "tagId" 提交批量删除, 成功后关闭
 */
public class MultiDeleteFriendsLabelActivity extends SelectMultiFriendsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(getString(R.string.contact_multi_label_detial));
    }

    @Override
    protected boolean accept(FriendShipInfo info) {
        // Read again for every friend tested; a missing extra lets every friend through, while an
        // empty list lets none through.
        List<String> initIds = getIntent().getStringArrayListExtra("list_already_check_user_id_list");
        return initIds == null || initIds.contains(info.getUser().getId());
    }

    @Override
    protected void onConfirmClicked(ArrayList<String> selectIds, ArrayList<String> selectGroups, ArrayList<String> checkedInitGroupList) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tagId", getIntent().getStringExtra("tagId"));
        // The parent calls this only with at least one checked row, because
        // confirmEnabledWhenNoChecked is not overridden here.
        map.put("friendIds", selectIds.toArray(new String[0]));
        OkHttp3Utils.doPostString(this, "/" + SealTalkUrl.MULTI_DELETE_FRIEND, map, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString res) throws IOException {
                ToastUtils.showToast(R.string.common_delete_successful);
                finish();
            }

            // On failure nothing is shown and the screen stays open.
            @Override
            public void onFail(Call call, Exception e) {
            }
        });
    }
}
