/*
 * Lets the user pick friends for one contact label, taking the label id and the ids already in the
 * label from the launching intent. The parent picker's confirm callback either posts the chosen
 * ids to the server to add them to the label, or opens the delete screen with the same label id
 * and pre-checked ids. The delete-result observer shows a toast and closes the screen on success;
 * the add request closes the screen only when the server reports success.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.DeleteFriendViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 联系人标签复选列表
 */
public class MultiEditorFriendsLabelActivity extends EditorSelectMultiFriendsActivity {
    private String typeLabel;

    private String tagId;
    /**
     * Static, so it is shared by every instance and overwritten by each onCreate; it holds null
     * when the launching intent carried no such extra.
     */
    public static ArrayList<String> checkedInitIdList;
    private DeleteFriendViewModel deleteFriendViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        typeLabel = intent.getStringExtra("type_label");

        tagId = intent.getStringExtra("tagId");

        checkedInitIdList = intent.getStringArrayListExtra("list_already_check_user_id_list");

        getTitleBar().setTitle(getString(R.string.contact_multi_label_detial));

        initViewModel();
    }

    private void initViewModel() {
        deleteFriendViewModel = ViewModelProviders.of(this).get(DeleteFriendViewModel.class);
        // Tied to this activity's lifecycle; SUCCESS toasts and closes the screen, ERROR shows the
        // server message, and any other status is ignored.
        deleteFriendViewModel.getDeleteFriendsResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> objectResource) {
                if (objectResource.status == Status.SUCCESS) {
                    ToastUtils.showToast(R.string.common_delete_successful);
                    finish();
                } else if (objectResource.status == Status.ERROR) {
                    ToastUtils.showToast(objectResource.message);
                }
            }
        });
    }

    @Override
    protected void onConfirmClicked(ArrayList<String> selectIds, ArrayList<String> selectGroups, int type) {
        // Types 1 and 2 take the same path and send identical extras to the delete screen.
        if (type == 0) {//添加好友
            addFriendsLabel(selectIds);
        } else if (type == 1) {//去删除好友
            Intent intent = new Intent(this, MultiDeleteFriendsLabelActivity.class);
            // The concatenation turns a missing tagId into the text "null" rather than passing
            // null.
            intent.putExtra("tagId", tagId + "");
            intent.putExtra("type_label","label");
            intent.putStringArrayListExtra("list_already_check_user_id_list",
                    checkedInitIdList);
            startActivity(intent);
        }else if (type == 2) {//去删除好友
            Intent intent = new Intent(this, MultiDeleteFriendsLabelActivity.class);
            intent.putExtra("tagId", tagId + "");
            intent.putExtra("type_label","label");
            intent.putStringArrayListExtra("list_already_check_user_id_list",
                    checkedInitIdList);
            startActivity(intent);
        }
    }

    private void addFriendsLabel(ArrayList<String> selectIds) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tagId", tagId);

        // Copies the selected ids into a String array of the same length; an empty selection still
        // posts, with an empty array.
        String[] key = new String[selectIds.size()];
        System.arraycopy(selectIds.toArray(), 0, key, 0, selectIds.size());
        map.put("friendIds", key);
        // Failure leaves the screen open with no message; success closes it.
        OkHttp3Utils.doPostString(this, "/friendship/add_friends_to_tag", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                finish();
            }


        });
    }
}
