/*
 * Keeps the batch delete result in a MutableLiveData and gives pages only the read-only LiveData
 * view of it to observe.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.solmenix.im.model.Resource;

/**
 * 批量删除好友的结果（页面只观察结果）
 */
public class DeleteFriendViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<Object>> deleteFriendsResult = new MutableLiveData<>();

    public DeleteFriendViewModel(Application application) {
        super(application);
    }

    /**
     * Returns the same instance on every call, so one observer is enough.
     */
    public LiveData<Resource<Object>> getDeleteFriendsResult() {
        return deleteFriendsResult;
    }
}
