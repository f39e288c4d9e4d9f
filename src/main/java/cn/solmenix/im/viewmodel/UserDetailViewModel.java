/*
 * Backs the detail screen of one fixed userId: it loads that user's info and black-list state as
 * soon as it is built, and adds to or removes from the black list or deletes a friend on request.
 * Info and black-list actions go through UserTask, while friend deletion calls FriendService
 * directly through a network-only resource. Each action reports on its own LiveData, and Factory
 * supplies the userId the constructor needs.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Collections;
import java.util.HashMap;

import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.net.RetrofitUtil;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.FriendService;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.utils.NetworkOnlyResource;
import cn.solmenix.im.utils.SingleSourceLiveData;

/**
 * 用户详情：用户信息、是否在黑名单、加入 / 移出黑名单、删除好友
 */
public class UserDetailViewModel extends AndroidViewModel {
    private final String userId;
    private final UserTask userTask;
    private final FriendService friendService;
    private final SingleSourceLiveData<Resource<UserInfo>> userInfo = new SingleSourceLiveData<>();
    /**
     * A plain Boolean rather than a Resource; it has no value until the first lookup stops
     * loading.
     */
    private final MediatorLiveData<Boolean> isInBlackList = new MediatorLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> addBlackListResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> removeBlackListResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> deleteFriendResult = new SingleSourceLiveData<>();

    public UserDetailViewModel(Application application, String userId) {
        super(application);
        this.userId = userId;
        userTask = new UserTask(application);
        friendService = RetrofitProxyServiceCreator.getRetrofitService(application, FriendService.class);
        // Both lookups start here, so observers of getUserInfo and getIsInBlackList get data
        // without any further call.
        userInfo.setSource(userTask.getUserInfo(userId));
        isInBlackList.addSource(userTask.getInBlackListUser(userId), resource -> {
            // LOADING updates are skipped. Any other status maps to whether data exists, so a
            // finished lookup with data null gives false and one that found a record gives true.
            if (resource.status != Status.LOADING) {
                isInBlackList.setValue(resource.data != null);
            }
        });
    }

    public LiveData<Resource<UserInfo>> getUserInfo() {
        return userInfo;
    }

    public LiveData<Boolean> getIsInBlackList() {
        return isInBlackList;
    }

    public void addToBlackList() {
        addBlackListResult.setSource(userTask.addToBlackList(userId));
    }

    public LiveData<Resource<Void>> getAddBlackListResult() {
        return addBlackListResult;
    }

    public void removeFromBlackList() {
        removeBlackListResult.setSource(userTask.removeFromBlackList(userId));
    }

    public LiveData<Resource<Void>> getRemoveBlackListResult() {
        return removeBlackListResult;
    }

    public void deleteFriend(String friendId) {
        deleteFriendResult.setSource(new NetworkOnlyResource<Void, Result>() {
            @Override
            protected LiveData<Result> createCall() {
                // The singleton map is copied so it fits the HashMap variable; the body carries
                // only the friendId argument, not the userId this view model was built for.
                HashMap<String, Object> params = new HashMap<>(Collections.singletonMap("friendId", friendId));
                return friendService.deleteFriend(RetrofitUtil.createJsonRequest(params));
            }
        }.asLiveData());
    }

    public LiveData<Resource<Void>> getDeleteFriendResult() {
        return deleteFriendResult;
    }

    /**
     * Needed because the constructor takes a userId; it keeps the application and userId and
     * passes them to each view model it creates.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final String userId;

        public Factory(Application application, String userId) {
            this.application = application;
            this.userId = userId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is not checked; a UserDetailViewModel is always built and cast to T.
            return (T) new UserDetailViewModel(application, userId);
        }
    }
}
