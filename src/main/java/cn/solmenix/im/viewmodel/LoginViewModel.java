/*
 * Wraps UserTask calls for password, one-tap and WeChat login, registration and verification-code
 * sending, and publishes each outcome as a Resource on one of three LiveData fields. Each action
 * hands its field a new source from UserTask, while screens keep observing that same field through
 * its getter. So login, onelogin and wxLogin all report through getLoginResult, both register
 * forms through getRegisterResult, and both code senders through getSendCodeState.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import cn.solmenix.im.model.RegisterResult;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.utils.SingleSourceLiveData;

/**
 * 登录、注册、发送验证码
 */
public class LoginViewModel extends AndroidViewModel {
    /**
     * Created once per view model with the Application as its context, and used by every action
     * below.
     */
    private final UserTask userTask;
    /**
     * Shared by login, onelogin and wxLogin; the Resource carries a String whatever path produced
     * it.
     */
    private final SingleSourceLiveData<Resource<String>> loginResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<RegisterResult>> registerResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<String>> sendCodeState = new SingleSourceLiveData<>();

    public LoginViewModel(Application application) {
        super(application);
        userTask = new UserTask(application);
    }

    public void login(String phoneNumber, String password, String iscode, String actionType) {
        loginResult.setSource(userTask.login(phoneNumber, password, iscode, actionType));
    }

    /**
     * 一键登录
     */
    public void onelogin(String accessToken, String phoneNumber, String password, String iscode, String actionType) {
        loginResult.setSource(userTask.onelogin(accessToken, phoneNumber, password, iscode, actionType));
    }

    /**
     * 微信授权码登录
     */
    public void wxLogin(String phoneNumber, String code, String iscode, String wxNickname, String wxSex, String wxUserImg) {
        loginResult.setSource(userTask.wxLogin(phoneNumber, code, iscode, wxNickname, wxSex, wxUserImg));
    }

    public LiveData<Resource<String>> getLoginResult() {
        return loginResult;
    }

    public void register(String phoneCode, String phoneNumber, String shortMsgCode, String nickName, String password,
                         String portraitUri, String pid, String region, String actionType, String operateType, String code) {
        registerResult.setSource(userTask.register(phoneCode, phoneNumber, shortMsgCode, nickName, password,
                portraitUri, pid, region, actionType, operateType, code));
    }

    /**
     * 注册（+86，验证码注册）
     */
    public void register(String phoneNumber, String code, String password, String nickName, String pid, String portraitUri) {
        // Country code and region are fixed to "86" and both type flags to "1". code fills both
        // the SMS code and the trailing code argument, so register("13800000000", "1234", ...)
        // sends shortMsgCode "1234" and code "1234".
        register("86", phoneNumber, code, nickName, password, portraitUri, pid, "86", "1", "1", code);
    }

    public LiveData<Resource<RegisterResult>> getRegisterResult() {
        return registerResult;
    }

    public void sendCode(String region, String phoneNumber, String actionType, String operateType, String code) {
        sendCodeState.setSource(userTask.sendCode(region, phoneNumber, actionType, operateType, code));
    }

    /**
     * 发送注册验证码（带图形验证码）
     */
    public void getSendCode(String region, String phoneNumber, String picCode, String picCodeId) {
        // Fixes actionType and operateType to "1" and passes the picture code as sendCode's code
        // argument.
        sendCode(region, phoneNumber, "1", "1", picCode);
    }

    public LiveData<Resource<String>> getSendCodeState() {
        return sendCodeState;
    }
}
