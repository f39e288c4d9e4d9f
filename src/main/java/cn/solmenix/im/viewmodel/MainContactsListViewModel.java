/*
 * Loads the full friend list straight from the network through FriendService and exposes it as a
 * Resource of FriendShipInfo items for the contacts screen. Nothing is fetched until
 * loadAllFriendInfo is called.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.FriendService;
import cn.solmenix.im.utils.NetworkOnlyResource;
import cn.solmenix.im.utils.SingleSourceLiveData;

/**
 * 通讯录：全部好友
 */
public class MainContactsListViewModel extends AndroidViewModel {
    private final FriendService friendService;
    private final SingleSourceLiveData<Resource<List<FriendShipInfo>>> loadAllFriendInfoResult = new SingleSourceLiveData<>();

    public MainContactsListViewModel(Application application) {
        super(application);
        // Built by RetrofitProxyServiceCreator from the application context, once per view model.
        friendService = RetrofitProxyServiceCreator.getRetrofitService(application, FriendService.class);
    }

    public void loadAllFriendInfo() {
        // Each call builds a new NetworkOnlyResource whose createCall issues getAllFriendList;
        // asLiveData yields the Resource that reaches observers of getLoadAllFriendInfoResult.
        loadAllFriendInfoResult.setSource(new NetworkOnlyResource<List<FriendShipInfo>, Result<List<FriendShipInfo>>>() {
            @Override
            protected LiveData<Result<List<FriendShipInfo>>> createCall() {
                return friendService.getAllFriendList();
            }
        }.asLiveData());
    }

    public LiveData<Resource<List<FriendShipInfo>>> getLoadAllFriendInfoResult() {
        return loadAllFriendInfoResult;
    }
}
