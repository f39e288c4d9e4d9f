/*
 * Fetches a member's profile within a group. requestMemberInfoDes hands a new source to one
 * SingleSourceLiveData, and pages observe it through getGroupMemberInfoDes, which returns the same
 * instance on every call.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.HashMap;

import cn.solmenix.im.db.model.GroupMemberInfoDes;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.net.RetrofitUtil;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.GroupService;
import cn.solmenix.im.utils.NetworkOnlyResource;
import cn.solmenix.im.utils.SingleSourceLiveData;

/**
 * 群成员在群里的资料（群昵称等）
 */
public class GroupUserInfoViewModel extends AndroidViewModel {
    private final GroupService groupService;
    private final SingleSourceLiveData<Resource<GroupMemberInfoDes>> groupMemberInfoDes = new SingleSourceLiveData<>();

    public GroupUserInfoViewModel(Application application) {
        super(application);
        groupService = RetrofitProxyServiceCreator.getRetrofitService(application, GroupService.class);
    }

    public void requestMemberInfoDes(String groupId, String memberId) {
        // Each call supplies a new source to the same holder instead of creating a new LiveData,
        // so existing observers stay attached.
        groupMemberInfoDes.setSource(new NetworkOnlyResource<GroupMemberInfoDes, Result<GroupMemberInfoDes>>() {
            @Override
            protected LiveData<Result<GroupMemberInfoDes>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("groupId", groupId);
                params.put("memberId", memberId);
                // Both ids are put into one map that is passed to createJsonRequest.
                return groupService.getGroupMemberInfoDes(RetrofitUtil.createJsonRequest(params));
            }
        }.asLiveData());
    }

    public LiveData<Resource<GroupMemberInfoDes>> getGroupMemberInfoDes() {
        return groupMemberInfoDes;
    }
}
