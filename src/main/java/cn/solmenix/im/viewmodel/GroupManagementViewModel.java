/*
 * Loads a group's member list once in the constructor and offers two filtered views of it through
 * withRole: every member except the owner, and only the managers. Both getters map the one members
 * LiveData, and each call returns a new mapped LiveData.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.model.GroupMember;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.GroupService;
import cn.solmenix.im.utils.NetworkOnlyResource;

/**
 * 群管理: 群成员列表 (group/{group_id}/members) 按角色分出群主以外的成员和管理员
 */
public class GroupManagementViewModel extends AndroidViewModel {
    /**
     * 成员角色: 群主, 管理员, 普通成员
     */
    public static final int ROLE_OWNER = 0;
    public static final int ROLE_MANAGER = 1;

    /**
     * 接口返回的群成员, 多一个角色
     */
    public static class Member extends GroupMember {
        /**
         * role is private but withRole can read it, because members of a nested class are visible
         * inside the enclosing class; only the values 0 and 1 are compared.
         */
        private int role;
    }

    private final LiveData<Resource<List<Member>>> members;

    public GroupManagementViewModel(String groupId, Application application) {
        super(application);
        GroupService groupService = RetrofitProxyServiceCreator.getRetrofitService(application, GroupService.class);
        members = new NetworkOnlyResource<List<Member>, Result<List<Member>>>() {
            @Override
            protected LiveData<Result<List<Member>>> createCall() {
                return groupService.getGroupMembers(groupId);
            }
        }.asLiveData();
    }

    public LiveData<List<GroupMember>> getGroupMembersWithoutGroupOwner() {
        // Any status other than SUCCESS, including loading, yields an empty list, so the status
        // and error code are not passed on.
        return Transformations.map(members, resource -> resource.status == Status.SUCCESS ? withRole(resource.data, false) : new ArrayList<>());
    }

    public LiveData<Resource<List<GroupMember>>> getGroupManagements() {
        // Keeps the status and code and filters whatever data the resource carries, even while
        // loading; null data gives an empty list.
        return Transformations.map(members, resource -> new Resource<>(resource.status, withRole(resource.data, true), resource.code));
    }

    /**
     * managers 为 true 时只取管理员, 否则取群主以外的所有成员
     */
    private static List<GroupMember> withRole(List<Member> list, boolean managers) {
        List<GroupMember> result = new ArrayList<>();
        for (Member member : list == null ? new ArrayList<Member>() : list) {
            // Example: for roles 0, 1, 1 and 2, managers gives the two members with role 1, and
            // otherwise the three non-zero members are returned.
            if (managers ? member.role == ROLE_MANAGER : member.role != ROLE_OWNER) {
                result.add(member);
            }
        }
        return result;
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final String groupId;
        private final Application application;

        public Factory(String groupId, Application application) {
            this.groupId = groupId;
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // cast throws ClassCastException if a different ViewModel class is requested.
            return modelClass.cast(new GroupManagementViewModel(groupId, application));
        }
    }
}
