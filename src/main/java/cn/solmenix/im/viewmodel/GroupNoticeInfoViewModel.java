/*
 * Wraps GroupService.getGroupInfo, with the service created once per ViewModel. Each getGroupInfo
 * call builds a new NetworkOnlyResource and returns its own LiveData, so callers observe the value
 * they get back.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.GroupService;
import cn.solmenix.im.utils.NetworkOnlyResource;

/**
 * 群信息
 */
public class GroupNoticeInfoViewModel extends AndroidViewModel {
    private final GroupService groupService;

    public GroupNoticeInfoViewModel(Application application) {
        super(application);
        groupService = RetrofitProxyServiceCreator.getRetrofitService(application, GroupService.class);
    }

    public LiveData<Resource<GroupEntity>> getGroupInfo(String groupId) {
        // Nothing is cached here; two calls for the same group give two separate LiveData objects.
        return new NetworkOnlyResource<GroupEntity, Result<GroupEntity>>() {
            @Override
            protected LiveData<Result<GroupEntity>> createCall() {
                return groupService.getGroupInfo(groupId);
            }
        }.asLiveData();
    }
}
