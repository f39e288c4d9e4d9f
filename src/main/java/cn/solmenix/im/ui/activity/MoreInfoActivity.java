/*
 * Shows extra actions for one contact: the number of groups shared with them, a blacklist toggle
 * and contact deletion. onCreate needs a non-empty "user" extra holding the contact as JSON and a
 * "target_id" extra, and finishes early if either is missing. It then runs initView, which builds
 * the UserDetailViewModel for target_id, registers its observers and binds the rows. Next comes
 * initMethod, which needs the commonGroup row bound by initView, then requestMethod, which fetches
 * the shared groups. While a delete is pending, isInDeleteAction mutes three of the observers.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.DTO.GroupDTO;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.param.GroupParam;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.UserDetailViewModel;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 更多信息
 */
public class MoreInfoActivity extends TitleBaseActivity{
    /**
     * Latest user info from the view model; deleteFromContact prefers its name over the one parsed
     * from the extra.
     */
    private UserInfo latestUserInfo;
    private SettingItemView blacklistSiv, commonGroup, profile_siv_detail_delete_contact;
    private UserDetailViewModel userDetailViewModel;
    /**
     * Mirrors the view model's blacklist state and decides whether a tap on the blacklist row adds
     * or removes the contact.
     */
    private boolean isInBlackList = false;
    /**
     * True from the delete confirmation until the delete fails. While it is true, user-info,
     * blacklist-state and add-to-blacklist updates are ignored.
     */
    private boolean isInDeleteAction = false;
    private String userId;

    private GroupParam groupParam = new GroupParam();
    /**
     * Shared groups, filled through the get_together_groups call and sent as JSON to
     * CommonGroupActivity.
     */
    private List<GroupDTO> list = new ArrayList<>();
    private Gson gson = new Gson();
    private String userString;
    /**
     * Contact parsed from the "user" extra. Its id is the member id for the shared-groups query,
     * and its gender picks the row label.
     */
    private UserInfo target;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("更多操作");
        setContentView(R.layout.activity_more_info);
        Intent intent = getIntent();
        if (StringUtil.isEmpty(intent.getStringExtra("user"))) {
            finish();
            return;
        }
        // userId from target_id drives the view model and deleteFriend, while the shared-groups
        // query uses the id parsed from the JSON.
        userId = intent.getStringExtra("target_id");
        if (userId == null) {
            finish();
            return;
        }

        userString=intent.getStringExtra("user");
        target=gson.fromJson(userString, UserInfo.class);
        groupParam.setMemberId(target.getId());

        initView();
        initMethod();
        requestMethod();

    }

    /**
     * Sends the raw user JSON and the shared-group list as it stands at tap time, so a tap before
     * requestMethod's reply sends whatever the list holds then.
     */
    private void initMethod() {
        commonGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MoreInfoActivity.this, CommonGroupActivity.class);
                intent.putExtra("user", userString);
                intent.putExtra("groupList", gson.toJson(list));
                startActivity(intent);
            }
        });
    }

    /**
     * Clears the list and hands it to the query. On success the row shows the list size followed
     * by 个, so 3 groups give "3个". On failure the row is left unchanged.
     */
    private void requestMethod() {
        list.clear();
        OkHttp3Utils.doPostJsonList(this, "/group/get_together_groups", groupParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                commonGroup.setValue(list.size() + "个");
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, list, GroupDTO.class);
    }

    private void initView() {

        UserDetailViewModel.Factory factory = new UserDetailViewModel.Factory(getApplication(), userId);
        userDetailViewModel = ViewModelProviders.of(this, factory).get(UserDetailViewModel.class);

        // Observers are registered before the rows are looked up. LiveData delivers only while the
        // activity is at least started, so the rows exist by the first callback.
        userDetailViewModel.getUserInfo().observe(this, userResource -> {
            if (userResource.data != null) {
                if (isInDeleteAction) {
                    return;
                }
                latestUserInfo = userResource.data;
            }
        });

        userDetailViewModel.getIsInBlackList().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isInBlackList) {
                if (isInDeleteAction) {
                    return;
                }
                updateBlackListItem(isInBlackList);
            }
        });

        userDetailViewModel.getAddBlackListResult().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> resource) {
                if (isInDeleteAction) {
                    return;
                }
                if (resource.status == Status.SUCCESS) {
                    // A successful add closes the screen.
                    ToastUtils.showToast(R.string.common_add_successful);finish();
                } else if (resource.status == Status.ERROR) {
                    ToastUtils.showToast(resource.message);
                }
            }
        });

        userDetailViewModel.getRemoveBlackListResult().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> resource) {
                // The removal result is not gated by isInDeleteAction, and success keeps the
                // screen open.
                if (resource.status == Status.SUCCESS) {
                    ToastUtils.showToast(R.string.common_remove_successful);
                } else if (resource.status == Status.ERROR) {
                    ToastUtils.showToast(resource.message);
                }
            }
        });

        userDetailViewModel.getDeleteFriendResult().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> resource) {
                if (resource.status == Status.SUCCESS) {
                    ToastUtils.showToast(R.string.common_delete_successful);
                    finish();
                } else if (resource.status == Status.ERROR) {
                    // Failure clears the flag so the muted observers react again and the user can
                    // retry.
                    isInDeleteAction = false;
                    ToastUtils.showToast(resource.message);
                }
            }
        });

        commonGroup = findViewById(R.id.si_mi_common_group);
        blacklistSiv = findViewById(R.id.profile_siv_detail_blacklist);
        profile_siv_detail_delete_contact = findViewById(R.id.profile_siv_detail_delete_contact);
        blacklistSiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBlackList(!isInBlackList);
            }
        });

        profile_siv_detail_delete_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFromContact();
            }
        });
        // Any non-empty gender other than "male" picks the 她 label; an empty or null gender, or
        // "male", picks the 他 label.
        if (!TextUtils.isEmpty(target.getGender()) && !"male".equals(target.getGender())) {
            commonGroup.setContent("我和她共同的群聊");

        } else {
            commonGroup.setContent("我和他共同的群聊");
        }
    }

    /**
     * Asks for confirmation before deleting. The name comes from latestUserInfo if one has
     * arrived, otherwise from the parsed extra. Only the positive button sets isInDeleteAction and
     * calls deleteFriend.
     */
    private void deleteFromContact() {
        CommonDialog dialog = new CommonDialog.Builder()
                .setContentMessage(getString(R.string.profile_remove_from_contact_tips_html_format
                        , latestUserInfo != null ? latestUserInfo.getName() : target.getName()))
                .setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v, Bundle bundle) {
                        isInDeleteAction = true;
                        userDetailViewModel.deleteFriend(userId);
                    }

                    @Override
                    public void onNegativeClick(View v, Bundle bundle) {
                    }
                }).build();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Stores the state so the next tap toggles correctly, then relabels the row to offer the
     * opposite action.
     */
    private void updateBlackListItem(boolean isInBlackList) {
        this.isInBlackList = isInBlackList;
        if (isInBlackList) {
            blacklistSiv.setContent(R.string.profile_detail_remove_from_blacklist);
        } else {
            blacklistSiv.setContent(R.string.profile_detail_join_the_blacklist);
        }
    }

    /**
     * Adding goes through a confirmation dialog, while removing is called at once with no dialog.
     * The caller passes the negation of isInBlackList, so each tap asks for the opposite of the
     * current state.
     */
    private void toBlackList(boolean toBlackList) {
        if (toBlackList) {
            CommonDialog dialog = new CommonDialog.Builder()
                    .setContentMessage(getString(R.string.profile_add_to_blacklist_tips))
                    .setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle bundle) {
                            userDetailViewModel.addToBlackList();
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle bundle) {

                        }
                    }).build();
            dialog.show(getSupportFragmentManager(), null);
        } else {
            userDetailViewModel.removeFromBlackList();
        }
    }
}
