/*
 * Lets an admin pick group members to mute and submits them in one /group/mute request. Ids that
 * cannot be chosen are gathered in the shared pUser set from two sources: the comma-separated
 * noSelectUserId extra read in onCreate, and the group managers reported by
 * GroupManagementViewModel. The member list (without the owner) and the exclusion set are both
 * pushed to the adapter. The title-bar confirm button filters the adapter's selection against
 * pUser, shows a dialog naming the chosen members and posts on approval; the activity finishes
 * after a successful mute.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.GroupMember;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.param.GroupParam;
import cn.solmenix.im.ui.adapter.GroupProhibitionUserAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.widget.SideBar;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.viewmodel.GroupManagementViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

public class GroupProhibitionUserActivity extends TitleBaseActivity{

    private GroupParam groupParam = new GroupParam();
    private GroupManagementViewModel groupManagementViewModel;
    private GroupProhibitionUserAdapter groupManagerAdapter;
    private String groupId;
    /**
     * Ids that may not be chosen. The set starts empty, may be replaced from the intent extra, and
     * is then grown by the managers observer.
     */
    private HashSet<String> pUser = new HashSet<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_set_managements);
        groupId = getIntent().getStringExtra("group_id");
        groupParam.setGroupId(groupId);

        String s = getIntent().getStringExtra("noSelectUserId");
        if (StringUtil.isNotEmpty(s)){
            // Splits the extra on commas, so "a,b" gives {a, b}. When the extra is absent or
            // empty, the set stays empty.
            pUser = new HashSet<>(Arrays.asList(s.split(",")));
        }

        initView();
        // initView must run first, because the observers set up in initViewModel use
        // groupManagerAdapter.
        initViewModel();
    }

    private void initView() {
        getTitleBar().setTitle("选择群禁言");
        getTitleBar().setOnBtnRightClickListener(getString(R.string.seal_group_manager_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GroupMember> member = groupManagerAdapter.getSelectedMember();
                List<String> ids = new ArrayList<>();
                List<GroupMember> addMember = new ArrayList<>();
                // Drops any selected member already in pUser, so only new ids reach the request.
                // If nothing is left, the click does nothing.
                for (GroupMember groupMember : member) {
                    if(!pUser.contains(groupMember.getUserId())){
                        ids.add(groupMember.getUserId());
                        addMember.add(groupMember);
                    }
                }
                if(ids.size() > 0){
                    // memberIds is set on the shared param before the dialog opens. A cancelled
                    // dialog leaves it set until the next confirm overwrites it.
                    groupParam.setMemberIds(ids.toArray(new String[ids.size()]));
                    showConfirmDialog(groupParam, addMember);
                }
            }
        });
        final ListView memberList = (ListView) findViewById(R.id.lv_list);

        SideBar sideBar = (SideBar) findViewById(R.id.sb_sidrbar);
        TextView dialog = (TextView) findViewById(R.id.tv_side_dialog);

        groupManagerAdapter = new GroupProhibitionUserAdapter();
        groupManagerAdapter.setUseCheck(true);
        groupManagerAdapter.setOnGroupManagerListener(new GroupProhibitionUserAdapter.OnGroupManagerListener() {
            @Override
            public void onSelected(int count, List<GroupMember> mList) {
                // Shows the selection count next to the confirm label; for example, three selected
                // members give the label followed by "(3)".
                if (count > 0){
                    getTitleBar().setRightText(getString(R.string.seal_group_manager_confirm) + "(" + count + ")");
                }else {
                    getTitleBar().setRightText(getString(R.string.seal_group_manager_confirm));
                }
            }
        });
        memberList.setAdapter(groupManagerAdapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first member under the touched letter. A result of -1 means no
                // member falls under that letter, so the list stays where it is.
                int position = groupManagerAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    memberList.setSelection(position);
                }
            }
        });
        sideBar.setTextView(dialog);
    }

    private void initViewModel() {
        groupManagementViewModel = ViewModelProviders.of(this, new GroupManagementViewModel.Factory(groupId, getApplication())).get(GroupManagementViewModel.class);
        groupManagementViewModel.getGroupMembersWithoutGroupOwner().observe(this, new Observer<List<GroupMember>>() {
            @Override
            public void onChanged(List<GroupMember> groupMembers) {
                groupManagerAdapter.updateList(groupMembers);
                // Both observers call setNotSelected with the same pUser set, so whichever fires
                // later, the adapter receives the ids from both sources.
                groupManagerAdapter.setNotSelected(pUser);
            }
        });
        groupManagementViewModel.getGroupManagements().observe(this, new Observer<Resource<List<GroupMember>>>() {
            @Override
            public void onChanged(Resource<List<GroupMember>> listResource) {
                // Only a successful, non-null result adds manager ids; loading or error states
                // leave pUser unchanged.
                if (listResource.status == Status.SUCCESS && listResource.data != null) {
                    for (GroupMember member : listResource.data) {
                        pUser.add(member.getUserId());
                    }
                    groupManagerAdapter.setNotSelected(pUser);

                }
            }
        });

    }

    private void addManagemenet(GroupParam groupParam){
        showLoadingDialog("禁言中");
        OkHttp3Utils.doPostString(this, "/group/mute", groupParam, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onFail(Call call, Exception e) {
                // On failure only the loading dialog is hidden, and the screen stays open for
                // another try.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                dismissLoadingDialog();
                showToast("禁言成功");
                // Finishing returns to the muted list, which reloads in its onResume.
                finish();
            }
        });
    }

    private void showConfirmDialog(GroupParam param, List<GroupMember> member) {
        param.getUserId();
        StringBuffer stringBuffer = new StringBuffer();
        // Builds a comma-separated string of names such as "A,B," and then removes the trailing
        // comma. The caller only calls this with at least one member, so there is always a
        // character to delete.
        for (int i = 0; i <member.size(); i++) {
            stringBuffer.append(member.get(i).getName());
            stringBuffer.append(",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);

        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage( getString(R.string.seal_group_manager_confirm_prohibition, stringBuffer.toString()));
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle data) {
                addManagemenet(param);
            }

            @Override
            public void onNegativeClick(View view, Bundle data) {

            }
        });
        builder.build().show(getSupportFragmentManager(), "management_dialog");
    }
}
