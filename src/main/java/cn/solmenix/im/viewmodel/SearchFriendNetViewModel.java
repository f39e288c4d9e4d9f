/*
 * Sends a friend request through FriendService and reports the reply as a Resource of
 * AddFriendResult. inviteFriend packs its four arguments into a JSON request body, and the outcome
 * reaches screens through getAddFriend.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.List;

import cn.solmenix.im.model.AddFriendResult;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.net.RetrofitUtil;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.FriendService;
import cn.solmenix.im.utils.NetworkOnlyResource;
import cn.solmenix.im.utils.SingleSourceLiveData;

/**
 * 发送好友申请
 */
public class SearchFriendNetViewModel extends AndroidViewModel {
    private final FriendService friendService;
    private final SingleSourceLiveData<Resource<AddFriendResult>> addFriend = new SingleSourceLiveData<>();

    public SearchFriendNetViewModel(Application application) {
        super(application);
        friendService = RetrofitProxyServiceCreator.getRetrofitService(application, FriendService.class);
    }

    /**
     * @param message     申请附言
     * @param displayName 给对方的备注名
     * @param tagIds      给对方的标签 id
     */
    public void inviteFriend(String friendId, String message, String displayName, List<String> tagIds) {
        // The request is assembled inside createCall, from the arguments captured by this
        // inviteFriend call.
        addFriend.setSource(new NetworkOnlyResource<AddFriendResult, Result<AddFriendResult>>() {
            @Override
            protected LiveData<Result<AddFriendResult>> createCall() {
                // The keys are the field names the server receives, one per argument. tagIds is
                // put in as the List object itself, not joined into a string, and null arguments
                // are stored as null values.
                HashMap<String, Object> params = new HashMap<>();
                params.put("friendId", friendId);
                params.put("message", message);
                params.put("displayName", displayName);
                params.put("tagIds", tagIds);
                return friendService.inviteFriend(RetrofitUtil.createJsonRequest(params));
            }
        }.asLiveData());
    }

    public LiveData<Resource<AddFriendResult>> getAddFriend() {
        return addFriend;
    }
}
