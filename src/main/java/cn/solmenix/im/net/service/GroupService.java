/*
 * Declares group endpoints for the proxy creator. In getGroupInfo and getGroupMembers, the groupId
 * argument fills the first brace placeholder of the GET path, if it has one. getGroupMemberInfoDes
 * POSTs the given body. The member list parses into a type declared in a view model.
 */
package cn.solmenix.im.net.service;

import androidx.lifecycle.LiveData;

import java.util.List;

import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.db.model.GroupMemberInfoDes;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator.Api;
import cn.solmenix.im.viewmodel.GroupManagementViewModel;
import okhttp3.RequestBody;

/**
 * 群组相关接口（由 RetrofitProxyServiceCreator 实现）
 */
public interface GroupService {
    @Api(method = "GET", path = SealTalkUrl.GROUP_GET_INFO)
    LiveData<Result<GroupEntity>> getGroupInfo(String groupId);

    @Api(path = SealTalkUrl.GROUP_GET_MEMBER_INFO_DES)
    LiveData<Result<GroupMemberInfoDes>> getGroupMemberInfoDes(RequestBody body);

    @Api(method = "GET", path = SealTalkUrl.GROUP_GET_MEMBER_INFO)
    LiveData<Result<List<GroupManagementViewModel.Member>>> getGroupMembers(String groupId);
}
