/*
 * Shows the group's muted members and lets an admin unmute one or open a picker to mute more.
 * onResume reloads the list through initViewModel each time the screen becomes visible, so coming
 * back from GroupProhibitionUserActivity after it finishes shows fresh data. The adapter's click
 * callback leads to a confirmation dialog and then to deleteManagement, which posts
 * /group/mute_cancel and reloads on success. groupParam is shared by the list and unmute requests
 * and carries the group id from the intent; after an unmute it also carries the last member id.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.MemberDTO;
import cn.solmenix.im.model.param.GroupParam;
import cn.solmenix.im.ui.adapter.GroupProhibitionAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GroupProhibitionActivity extends TitleBaseActivity{
    /**
     * Backing list for the adapter. It is cleared before each reload and read by onAdd to collect
     * the ids that are already muted.
     */
    private List<MemberDTO> list = new ArrayList<>();
    private GroupParam groupParam = new GroupParam();
    private GroupProhibitionAdapter groupManagementAdapter;
    private String groupId;
    private Gson gson = new Gson();
    private static final int REQUEST_CODE = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_prohibition);
        groupId = getIntent().getStringExtra("group_id");
        groupParam.setGroupId(groupId);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle("群禁言用户管理");
        ListView listView = findViewById(R.id.lv_managements);
        groupManagementAdapter = new GroupProhibitionAdapter();
        groupManagementAdapter.setOnManagementClickListener(new GroupProhibitionAdapter.OnManagementClickListener() {
            @Override
            public void onClick(View v, final MemberDTO item) {
                showDeleteDialog(item);
            }

            @Override
            public void onAdd(View v, MemberDTO managementInfo) {
                Intent intent = new Intent(GroupProhibitionActivity.this, GroupProhibitionUserActivity.class);
                intent.putExtra("group_id", groupId);
                // Collects the ids of listed members that have a user and joins them with commas
                // (for example "u1,u2"), so the picker can exclude people who are already muted.
                List<String> list1 = new ArrayList<>();
                for (MemberDTO dto : list){
                    if(StringUtil.isNotEmpty(dto.getUser())){
                        list1.add(dto.getUser().getId());
                    }
                }
                intent.putExtra("noSelectUserId", String.join(",", list1));
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        listView.setAdapter(groupManagementAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViewModel();
    }

    private void showDeleteDialog(final MemberDTO item) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle data) {
                deleteManagement(item);
            }

            @Override
            public void onNegativeClick(View view, Bundle data) {

            }
        });
        builder.setContentMessage(getString(R.string.seal_group_management_dialog_delete_mute, item.getName()));
        builder.build().show(getSupportFragmentManager(), "del_dialog");
    }

    private void initViewModel() {
        // Cleared before the request so that repeated onResume calls do not stack old entries. The
        // list and MemberDTO.class are handed to the helper together with the callback.
        list.clear();
        OkHttp3Utils.doPostJsonList(this, "/group/mute_list", groupParam, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Appends one extra entry as the last row before pushing the list to the adapter.
                // Only its group nickname is set, to the add-muted-user label.
                MemberDTO managementInfo = new MemberDTO();
                managementInfo.setGroupNickname("添加禁言用户");
                list.add(managementInfo);
                groupManagementAdapter.updateList(list);
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, list, MemberDTO.class);

    }

    private void deleteManagement(MemberDTO item) {
        // item.getUser() must be non-null here. memberId is set on the shared param and stays set
        // on later /group/mute_list requests too.
        groupParam.setMemberId(item.getUser().getId());
        showLoadingDialog("正在取消");
        OkHttp3Utils.doPostString(this, "/group/mute_cancel", groupParam, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onFail(Call call, Exception e) {
                // On failure only the loading dialog is dismissed, and the list keeps its current
                // entries.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                dismissLoadingDialog();
                showToast("取消禁言成功");
                // Reloads so the unmuted member drops out of the list.
                initViewModel();
            }
        });
    }
}
