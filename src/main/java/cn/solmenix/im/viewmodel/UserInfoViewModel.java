/*
 * Holds the logged-in user's own profile and the actions on it: loading their info, uploading a
 * portrait, setting a personalized signature, logging out and deleting the account. The
 * constructor loads the current IM user's info when one exists, and requestUserInfo feeds the same
 * field later for any id. Logout and account deletion first clear the IM session through IMManager
 * and then call UserTask.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.utils.SingleSourceLiveData;

/**
 * 当前用户信息：创建时请求当前用户(已登录时)，修改头像、个性签名，退出登录
 */
public class UserInfoViewModel extends AndroidViewModel {
    private final UserTask userTask;
    private final SingleSourceLiveData<Resource<UserInfo>> userInfo = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Result>> uploadPortraitResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Result>> setNameResult = new SingleSourceLiveData<>();
    private final MutableLiveData<Resource<Void>> deleteAccountResult = new MutableLiveData<>();

    public UserInfoViewModel(Application application) {
        super(application);
        userTask = new UserTask(application);
        // 未登录 (注册, 找回密码) 时还没有 IM 用户, 不请求
        String currentId = IMManager.getInstance().getCurrentId();
        if (!TextUtils.isEmpty(currentId)) {
            requestUserInfo(currentId);
        }
    }

    /**
     * Lets a caller load info when the constructor found no current id, since that case makes no
     * request.
     */
    public void requestUserInfo(String userId) {
        userInfo.setSource(userTask.getUserInfo(userId));
    }

    public LiveData<Resource<UserInfo>> getUserInfo() {
        return userInfo;
    }

    public void uploadPortrait(Uri uri) {
        uploadPortraitResult.setSource(userTask.setPortrait(uri));
    }

    public LiveData<Resource<Result>> getUploadPortraitResult() {
        return uploadPortraitResult;
    }

    /**
     * The signature result is published on setNameResult and read via getSetNameResult.
     */
    public void setPersonalizedSignature(String signature) {
        setNameResult.setSource(userTask.setPersonalizedSignature(signature));
    }

    public LiveData<Resource<Result>> getSetNameResult() {
        return setNameResult;
    }

    public LiveData<Resource<Void>> getDeleteAccountResult() {
        return deleteAccountResult;
    }

    public void logout() {
        IMManager.getInstance().logoutAndClear();
        userTask.logout();
    }

    public void accountDelete() {
        IMManager.getInstance().logoutAndClear();
        userTask.accountDelete();
    }
}
