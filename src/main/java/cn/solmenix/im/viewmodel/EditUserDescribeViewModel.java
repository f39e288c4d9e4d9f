/*
 * Fetches one friend's description through FriendService. The request is set up once in the
 * constructor for the friendId that Factory supplies, so a different friend needs a new ViewModel.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Collections;
import java.util.HashMap;

import cn.solmenix.im.db.model.FriendDescription;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.net.RetrofitUtil;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.FriendService;
import cn.solmenix.im.utils.NetworkOnlyResource;

/**
 * 好友备注：创建时读取该好友的备注信息
 */
public class EditUserDescribeViewModel extends AndroidViewModel {
    /**
     * Final and built in the constructor, so every observer shares the result of one request.
     */
    private final LiveData<Resource<FriendDescription>> friendDescription;
    private final MutableLiveData<Resource<Void>> setFriendDescriptionResult = new MutableLiveData<>();

    public EditUserDescribeViewModel(Application application, String friendId) {
        super(application);
        FriendService friendService = RetrofitProxyServiceCreator.getRetrofitService(application, FriendService.class);
        friendDescription = new NetworkOnlyResource<FriendDescription, Result<FriendDescription>>() {
            @Override
            protected LiveData<Result<FriendDescription>> createCall() {
                // Copies the immutable singleton map into a HashMap, so the parameter map can be
                // modified.
                HashMap<String, Object> params = new HashMap<>(Collections.singletonMap("friendId", friendId));
                return friendService.getFriendDescription(RetrofitUtil.createJsonRequest(params));
            }
        }.asLiveData();
    }

    public LiveData<Resource<FriendDescription>> getFriendDescription() {
        return friendDescription;
    }

    public LiveData<Resource<Void>> setFriendDescriptionResult() {
        return setFriendDescriptionResult;
    }

    /**
     * Needed because the default provider factory can only call a constructor that takes just an
     * Application; this factory passes friendId as well.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final String friendId;

        public Factory(Application application, String friendId) {
            this.application = application;
            this.friendId = friendId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // The cast is unchecked: this ViewModel is returned whatever modelClass is asked for.
            return (T) new EditUserDescribeViewModel(application, friendId);
        }
    }
}
