/*
 * Declares user endpoints for the proxy creator: login variants, registration and codes, profile
 * edits, passwords, black lists, contact groups, poke-message status and account deletion. Methods
 * with a RequestBody parameter POST it; POSTs without arguments send "{}", and GETs send no body.
 */
package cn.solmenix.im.net.service;

import androidx.lifecycle.LiveData;

import java.util.List;

import cn.solmenix.im.db.model.FriendBlackInfo;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.ChangeLogin;
import cn.solmenix.im.model.ContactGroupResult;
import cn.solmenix.im.model.GetPokeResult;
import cn.solmenix.im.model.ImageCodeResult;
import cn.solmenix.im.model.LoginResult;
import cn.solmenix.im.model.RegionResult;
import cn.solmenix.im.model.RegisterResult;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.model.VerifyResult;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator.Api;
import okhttp3.RequestBody;

/**
 * 用户相关接口（由 RetrofitProxyServiceCreator 实现）
 */
public interface UserService {
    /**
     * Any cookies set by the login response are stored by the proxy and sent on every later call
     * through any service.
     */
    @Api(path = SealTalkUrl.LOGIN)
    LiveData<Result<LoginResult>> loginLiveData(RequestBody body);

    @Api(path = SealTalkUrl.ONE_LOGIN)
    LiveData<Result<LoginResult>> oneloginLiveData(RequestBody body);

    @Api(path = SealTalkUrl.WX_BANDING_LOGIN)
    LiveData<Result<LoginResult>> wxLoginLiveDataBading(RequestBody body);

    @Api(path = SealTalkUrl.WX_LOGIN)
    LiveData<Result<LoginResult>> wxLoginLiveData(RequestBody body);

    @Api(path = SealTalkUrl.REGISTER_AND_LOGIN)
    LiveData<Result<LoginResult>> registerAndLogin(RequestBody body);

    /**
     * userId is not sent as a body; it fills the first brace placeholder of the GET_USER_INFO
     * path, if that path has one.
     */
    @Api(method = "GET", path = SealTalkUrl.GET_USER_INFO)
    LiveData<Result<UserInfo>> getUserInfo(String userId);

    @Api(path = SealTalkUrl.SEND_CODE)
    LiveData<Result<String>> sendCode(RequestBody body);

    /**
     * Takes no arguments, so the proxy sends a GET with no body and no path substitution.
     */
    @Api(method = "GET", path = SealTalkUrl.GET_IMAGE_CODE)
    LiveData<Result<ImageCodeResult>> getImageCode();

    @Api(path = SealTalkUrl.VERIFY_CODE)
    LiveData<Result<VerifyResult>> verifyCode(RequestBody body);

    @Api(path = SealTalkUrl.REGISTER)
    LiveData<Result<RegisterResult>> register(RequestBody body);

    @Api(method = "GET", path = SealTalkUrl.REGION_LIST)
    LiveData<Result<List<RegionResult>>> getRegionList();

    @Api(method = "GET", path = SealTalkUrl.CHANGE_LOGIN)
    LiveData<Result<ChangeLogin>> changLogin();

    /**
     * The Boolean type argument makes Gson parse the response as Result<Boolean>.
     */
    @Api(path = SealTalkUrl.CHECK_PHONE_AVAILABLE)
    LiveData<Result<Boolean>> checkPhoneAvailable(RequestBody body);

    @Api(path = SealTalkUrl.RESET_PASSWORD)
    LiveData<Result<String>> resetPassword(RequestBody body);

    /**
     * With a raw Result return type, any generic payload is parsed into Gson's default maps,
     * lists, strings and doubles.
     */
    @Api(path = SealTalkUrl.SET_NICK_NAME)
    LiveData<Result> setMyNickName(RequestBody body);

    @Api(path = SealTalkUrl.SET_PERSONALITY_NAME)
    LiveData<Result> setPersonalityName(RequestBody body);

    @Api(path = SealTalkUrl.SET_ST_ACCOUNT)
    LiveData<Result> setStAccount(RequestBody body);

    @Api(path = SealTalkUrl.SET_GENDER)
    LiveData<Result> setGender(RequestBody body);

    @Api(path = SealTalkUrl.SET_PORTRAIT)
    LiveData<Result> setPortrait(RequestBody body);

    @Api(path = SealTalkUrl.CHANGE_PASSWORD)
    LiveData<Result> changePassword(RequestBody body);

    @Api(method = "GET", path = SealTalkUrl.GET_BLACK_LIST)
    LiveData<Result<List<FriendBlackInfo>>> getFriendBlackList();

    /**
     * Same element type as getFriendBlackList, but read from a different path.
     */
    @Api(method = "GET", path = SealTalkUrl.GET_CIRCLE_BLACK_LIST)
    LiveData<Result<List<FriendBlackInfo>>> getCircleFriendBlackList();

    @Api(path = SealTalkUrl.ADD_BLACK_LIST)
    LiveData<Result> addToBlackList(RequestBody body);

    @Api(path = SealTalkUrl.REMOVE_BLACK_LIST)
    LiveData<Result> removeFromBlackList(RequestBody body);

    @Api(method = "GET", path = SealTalkUrl.GROUP_GET_ALL_IN_CONTACT)
    LiveData<Result<ContactGroupResult>> getGroupListInContact();

    @Api(path = SealTalkUrl.SET_RECEIVE_POKE_MESSAGE_STATUS)
    LiveData<Result> setReceivePokeMessageStatus(RequestBody body);

    @Api(method = "GET", path = SealTalkUrl.GET_RECEIVE_POKE_MESSAGE_STATUS)
    LiveData<Result<GetPokeResult>> getReceivePokeMessageStatus();

    /**
     * Has no parameters, so the proxy sends a POST with "{}" as the body.
     */
    @Api(path = SealTalkUrl.DELETE_ACCOUNT)
    LiveData<Result> deleteAccount();
}
