/*
 * Wraps the app's account-related network calls and the local stores that mirror them, returning
 * LiveData of Resource values so screens can observe loading, success and error states. The
 * login-style flows send a request through NetworkOnlyResource, pass the returned token to
 * imManager.connectIM, and only after the IM connection reports a user id save credentials in
 * userCache and a profile snapshot in netUserCache. The profile setters send one field to
 * userService and then write the same value into the UserDao row, with nickname and portrait also
 * pushed to IMManager's user-info cache. The cached readers (getUserInfo, getBlackList,
 * getContactGroupList) pair a database load with a network call and a saveCallResult that rewrites
 * the local tables. All shared state is in the fields the constructor builds from the application
 * context.
 */
package cn.solmenix.im.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.solmenix.im.SealApp;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.common.ResultCallback;
import cn.solmenix.im.db.DBManager;
import cn.solmenix.im.db.dao.FriendDao;
import cn.solmenix.im.db.dao.GroupDao;
import cn.solmenix.im.db.dao.UserDao;
import cn.solmenix.im.db.model.BlackListEntity;
import cn.solmenix.im.db.model.FriendBlackInfo;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.BlackListUser;
import cn.solmenix.im.model.ChangeLogin;
import cn.solmenix.im.model.ContactGroupResult;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.GetPokeResult;
import cn.solmenix.im.model.ImageCodeResult;
import cn.solmenix.im.model.LoginResult;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.RegionResult;
import cn.solmenix.im.model.RegisterResult;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.model.UserSimpleInfo;
import cn.solmenix.im.model.VerifyResult;
import cn.solmenix.im.net.RetrofitUtil;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.UserService;
import cn.solmenix.im.sp.CountryCache;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.ChangeAccountActivity;
import cn.solmenix.im.utils.CharacterParser;
import cn.solmenix.im.utils.DeviceIdHelper;
import cn.solmenix.im.utils.NetworkBoundResource;
import cn.solmenix.im.utils.NetworkOnlyResource;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.RongChannelUtils;
import cn.solmenix.im.utils.RongGenerate;
import cn.solmenix.im.utils.SearchUtils;
import cn.solmenix.im.utils.log.SLog;
import cn.solmenix.im.utils.sputils.SPUtil;

import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imlib.common.ExecutorFactory;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class UserTask {
    /**
     * Name of the SharedPreferences file that isHidePicCode reads. Keeping it as a constant means
     * every read opens the same file.
     */
    private static final String LOGIN_DEBUG_CONFIG = "login_debug_config";
    /**
     * Boolean key inside the LOGIN_DEBUG_CONFIG file. isHidePicCode falls back to false when the
     * key was never written.
     */
    private static final String LOGIN_IS_HIDE_PIC_CODE = "login_is_hide_pic_code";
    /**
     * Always the application context, set in the constructor. Holding it in this object therefore
     * does not keep an Activity alive.
     */
    private Context context;

    /**
     * Retrofit service proxy. Every network request in this class is built through it.
     */
    private UserService userService;
    private IMManager imManager;
    private DBManager dbManager;
    private UserCache userCache;
    /**
     * Holds the NetUser profile snapshot written by the login flows and by
     * saveAndSyncPersonalityName. Unlike the other caches it is public, so code outside this class
     * can read or replace the snapshot directly.
     */
    public NetUserCache netUserCache;

    private CountryCache countryCache;
    private FileManager fileManager;

    /**
     * DBManager and IMManager come from getInstance, so every UserTask shares one database manager
     * and one IM manager. FileManager and the three caches are created fresh for each instance,
     * all from the application context.
     */
    public UserTask(Context context) {
        this.context = context.getApplicationContext();
        this.userService = RetrofitProxyServiceCreator.getRetrofitService(context, UserService.class);
        dbManager = DBManager.getInstance(context.getApplicationContext());
        fileManager = new FileManager(context.getApplicationContext());

        userCache = new UserCache(context.getApplicationContext());
        netUserCache = new NetUserCache(context.getApplicationContext());
        countryCache = new CountryCache(context.getApplicationContext());

        imManager = IMManager.getInstance();
    }

    /*
     * 登录
     * */
    public LiveData<Resource<String>> login(String phoneNumber, String pss, String iscode, String actionType) {
        // The anonymous MediatorLiveData's initializer runs during construction, and its first
        // step calls setValue, which LiveData accepts only on the main thread. So login must be
        // called from the main thread. The server login is only the first step: success is
        // reported after connectIM succeeds, and the emitted data is the IM user id, not a field
        // of LoginResult.
        return new MediatorLiveData<Resource<String>>() {
            {
                setValue(Resource.loading(null));
                // The request body uses the fixed region "86" plus the app version name, device,
                // device id and OS version alongside the credentials. The iscode and actionType
                // arguments are passed through unchanged.
                LiveData<Resource<LoginResult>> loginSource = new NetworkOnlyResource<LoginResult, Result<LoginResult>>() {
                    @Override
                    protected LiveData<Result<LoginResult>> createCall() {
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("region", "86");
                        paramsMap.put("iscode", iscode);
                        paramsMap.put("phone", phoneNumber);
                        paramsMap.put("password", pss);
                        paramsMap.put("actionType", actionType);
                        paramsMap.put("version", NetworkUtils.getVerName(context));
                        paramsMap.put("device", NetworkUtils.getDevice());
                        paramsMap.put("driverId", DeviceIdHelper.getDeviceId(context));
                        paramsMap.put("osVersion", NetworkUtils.getAndroidVersion());
                        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                        return userService.loginLiveData(requestBody);
                    }
                }.asLiveData();

                // Only SUCCESS and ERROR are handled here. LOADING updates from the source leave
                // the mediator at the loading value set in the initializer.
                addSource(loginSource, resource -> {
                    if (resource.status == Status.SUCCESS) {
                        // The source is detached on success, so a later emission of the same login
                        // LiveData cannot start a second IM connection.
                        removeSource(loginSource);
                        LoginResult loginResult = resource.data;
                        if (loginResult != null) {
                            // The IM token from the server response drives the connection, and the
                            // two boolean flags are passed as given. The callbacks use postValue,
                            // which LiveData accepts from any thread, so it does not matter which
                            // thread delivers them.
                            imManager.connectIM(loginResult.token, true, false, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String id) {
                                    // The IM id becomes both the emitted success value and the id
                                    // saved in both caches. Success is posted first, and the
                                    // caches are written right after in the same callback.
                                    postValue(Resource.success(id));
                                    // UserCacheInfo keeps the typed phone and password, region
                                    // "86" with its country info from countryCache, and the
                                    // stAccount from the response. Later code such as getUserInfo
                                    // reads the phone number back from it.
                                    UserCacheInfo userCacheInfo = new UserCacheInfo(id, loginResult.token,
                                            phoneNumber, pss, "86", countryCache.getCountryInfoByRegion("86"),
                                            loginResult.getStAccount());
                                    userCache.saveUserCache(userCacheInfo);
                                    // The NetUser snapshot combines the typed credentials with
                                    // profile fields from the response. setMobile is called twice;
                                    // the later call, with loginResult.getPhone(), decides the
                                    // stored mobile.
                                    NetUser netUser = new NetUser();
                                    netUser.setId(id);
                                    netUser.setToken(loginResult.token);
                                    netUser.setMobile(phoneNumber);
                                    netUser.setPassword(pss);
                                    netUser.setAvatar_url(loginResult.getPortraitUri());
                                    netUser.setNickname(loginResult.getNickname());
                                    netUser.setMobile(loginResult.getPhone());
                                    netUser.setStAccount(loginResult.getStAccount());
                                    netUser.setReal_name(loginResult.getRealName());
                                    netUser.setMomentsCover(loginResult.getMomentsCover());
                                    netUser.setPersonalityName(loginResult.getPersonalityName());
                                    netUserCache.saveUserCache(netUser);
                                    // The typed phone number is also saved under the "phone" key
                                    // through SPUtil, separately from both caches.
                                    SPUtil.put(context.getApplicationContext(), "phone", phoneNumber);

                                }

                                @Override
                                public void onFail(int errorCode) {
                                    // If the server login succeeded but the IM connection fails,
                                    // the IM error code is emitted and nothing is cached.
                                    postValue(Resource.error(errorCode, null));
                                }
                            });
                        } else {
                            // A SUCCESS with no body is turned into API_ERR_OTHER, so observers
                            // never get a success without an id.
                            setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                        }
                    } else if (resource.status == Status.ERROR) {
                        // Server errors forward resource.code with no data. The source stays
                        // attached in this case, because removeSource runs only on success.
                        setValue(Resource.error(resource.code, null));
                    }


                });
            }
        };
    }


    /*
     * 切换登录
     * */
    public LiveData<Resource<String>> loginQh(ChangeAccountActivity changeAccountActivity, String phoneNumber, String pss, String iscode, String actionType) {
        // Same request, branches and caching as login, for switching to another account from
        // ChangeAccountActivity. The activity is held by the IM callback until that callback runs.
        return new MediatorLiveData<Resource<String>>() {
            {
                setValue(Resource.loading(null));
                // Identical body to login: region "86", credentials, iscode, actionType and the
                // four device fields.
                LiveData<Resource<LoginResult>> loginSource = new NetworkOnlyResource<LoginResult, Result<LoginResult>>() {
                    @Override
                    protected LiveData<Result<LoginResult>> createCall() {
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("region", "86");
                        paramsMap.put("iscode", iscode);
                        paramsMap.put("phone", phoneNumber);
                        paramsMap.put("password", pss);
                        paramsMap.put("actionType", actionType);
                        paramsMap.put("version", NetworkUtils.getVerName(context));
                        paramsMap.put("device", NetworkUtils.getDevice());
                        paramsMap.put("driverId", DeviceIdHelper.getDeviceId(context));
                        paramsMap.put("osVersion", NetworkUtils.getAndroidVersion());
                        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                        return userService.loginLiveData(requestBody);
                    }
                }.asLiveData();

                // Branches mirror login: a success without a body gives API_ERR_OTHER, and ERROR
                // forwards the server code with no data.
                addSource(loginSource, resource -> {
                    if (resource.status == Status.SUCCESS) {
                        removeSource(loginSource);
                        LoginResult loginResult = resource.data;
                        if (loginResult != null) {
                            imManager.connectIM(loginResult.token, true, false, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String id) {
                                    // On IM success, pending resend messages are dropped and
                                    // finishLogout(false) runs on the activity. Both happen before
                                    // success is posted and before the new account overwrites the
                                    // caches.
                                    ResendManager.getInstance().removeAllResendMessage();
                                    changeAccountActivity.finishLogout(false);
                                    postValue(Resource.success(id));
                                    UserCacheInfo userCacheInfo = new UserCacheInfo(id, loginResult.token,
                                            phoneNumber, pss, "86", countryCache.getCountryInfoByRegion("86"),
                                            loginResult.getStAccount());
                                    // From here the caching matches login: UserCacheInfo with
                                    // region "86", the NetUser snapshot, and the typed phone saved
                                    // under "phone".
                                    userCache.saveUserCache(userCacheInfo);
                                    NetUser netUser = new NetUser();
                                    netUser.setId(id);
                                    netUser.setToken(loginResult.token);
                                    netUser.setMobile(phoneNumber);
                                    netUser.setPassword(pss);
                                    netUser.setAvatar_url(loginResult.getPortraitUri());
                                    netUser.setNickname(loginResult.getNickname());
                                    netUser.setMobile(loginResult.getPhone());
                                    netUser.setStAccount(loginResult.getStAccount());
                                    netUser.setReal_name(loginResult.getRealName());
                                    netUser.setMomentsCover(loginResult.getMomentsCover());
                                    netUser.setPersonalityName(loginResult.getPersonalityName());
                                    netUserCache.saveUserCache(netUser);
                                    SPUtil.put(context.getApplicationContext(), "phone", phoneNumber);


                                }

                                @Override
                                public void onFail(int errorCode) {
                                    // An IM connection failure leaves the activity and the caches
                                    // untouched and only emits the error code.
                                    postValue(Resource.error(errorCode, null));
                                }
                            });
                        } else {
                            setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                        }
                    } else if (resource.status == Status.ERROR) {
                        setValue(Resource.error(resource.code, null));
                    }


                });
            }
        };
    }

    /*
     * 一键登录
     * */
    public LiveData<Resource<String>> onelogin(String accessToken, String phoneNumber, String pss, String iscode, String actionType) {
        // One-step login: the body carries the accessToken and the device fields but no phone,
        // password or region, and is sent to oneloginLiveData. The phoneNumber, pss, iscode and
        // actionType arguments are used only when caching after success.
        return new MediatorLiveData<Resource<String>>() {
            {
                setValue(Resource.loading(null));
                LiveData<Resource<LoginResult>> loginSource = new NetworkOnlyResource<LoginResult, Result<LoginResult>>() {
                    @Override
                    protected LiveData<Result<LoginResult>> createCall() {
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("accessToken", accessToken);
                        paramsMap.put("version", NetworkUtils.getVerName(context));
                        paramsMap.put("device", NetworkUtils.getDevice());
                        paramsMap.put("driverId", DeviceIdHelper.getDeviceId(context));
                        paramsMap.put("osVersion", NetworkUtils.getAndroidVersion());
                        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                        return userService.oneloginLiveData(requestBody);
                    }
                }.asLiveData();

                addSource(loginSource, resource -> {
                    if (resource.status == Status.SUCCESS) {
                        removeSource(loginSource);
                        LoginResult loginResult = resource.data;
                        if (loginResult != null) {
                            // The token is read through getToken() here, while the other flows
                            // read the token field directly.
                            imManager.connectIM(loginResult.getToken(), true, false, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String id) {
                                    postValue(Resource.success(id));
                                    // UserCacheInfo stores the caller's phoneNumber and pss, while
                                    // NetUser and the "phone" key take the phone from the server
                                    // response. So the two stores each hold whatever their own
                                    // source supplied.
                                    UserCacheInfo userCacheInfo = new UserCacheInfo(id, loginResult.getToken(),
                                            phoneNumber, pss, "86", countryCache.getCountryInfoByRegion("86"),
                                            loginResult.getStAccount());
                                    userCache.saveUserCache(userCacheInfo);
                                    NetUser netUser = new NetUser();
                                    netUser.setId(id);
                                    netUser.setToken(loginResult.getToken());
                                    netUser.setMobile(loginResult.getPhone());
                                    netUser.setPassword(pss);
                                    netUser.setAvatar_url(loginResult.getPortraitUri());
                                    netUser.setNickname(loginResult.getNickname());
                                    netUser.setMobile(loginResult.getPhone());
                                    netUser.setStAccount(loginResult.getStAccount());
                                    netUser.setReal_name(loginResult.getRealName());
                                    netUser.setMomentsCover(loginResult.getMomentsCover());
                                    netUser.setPersonalityName(loginResult.getPersonalityName());
                                    // The "phone" key is written before netUserCache is saved, and
                                    // it holds the server's phone rather than the argument, unlike
                                    // login.
                                    SPUtil.put(context.getApplicationContext(), "phone", loginResult.getPhone());
                                    netUserCache.saveUserCache(netUser);

                                }

                                @Override
                                public void onFail(int errorCode) {
                                    // As in the other flows, an IM failure emits only the error
                                    // code and skips all caching.
                                    postValue(Resource.error(errorCode, null));
                                }
                            });
                        } else {
                            setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                        }
                    } else if (resource.status == Status.ERROR) {
                        setValue(Resource.error(resource.code, null));
                    }


                });
            }
        };
    }


    /*
     * 微信登录和绑定
     * */
    public LiveData<Resource<String>> wxLoginBanding(String phoneNumber, String pss, String iscode, String wxNickname, String wxSex, String wxUserImg) {
        // Binding of a phone number to a WeChat account. The iscode argument is sent as "openId"
        // and pss as "code", together with the WeChat nickname, sex and avatar and the device
        // fields, to wxLoginLiveDataBading.
        return new MediatorLiveData<Resource<String>>() {
            {
                setValue(Resource.loading(null));
                LiveData<Resource<LoginResult>> loginSource = new NetworkOnlyResource<LoginResult, Result<LoginResult>>() {
                    @Override
                    protected LiveData<Result<LoginResult>> createCall() {
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("region", "86");
                        paramsMap.put("openId", iscode);
                        paramsMap.put("phone", phoneNumber);
                        paramsMap.put("code", pss);
                        paramsMap.put("wxNickname", wxNickname);
                        paramsMap.put("wxUserImg", wxUserImg);
                        paramsMap.put("wxSex", wxSex);
                        paramsMap.put("version", NetworkUtils.getVerName(context));
                        paramsMap.put("device", NetworkUtils.getDevice());
                        paramsMap.put("driverId", DeviceIdHelper.getDeviceId(context));
                        paramsMap.put("osVersion", NetworkUtils.getAndroidVersion());
                        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                        return userService.wxLoginLiveDataBading(requestBody);
                    }
                }.asLiveData();

                addSource(loginSource, resource -> {
                    if (resource.status == Status.SUCCESS) {
                        removeSource(loginSource);
                        LoginResult loginResult = resource.data;
                        // A body is required before connecting; a SUCCESS without one becomes
                        // API_ERR_OTHER, as in the other login flows.
                        if (loginResult != null) {
                            imManager.connectIM(loginResult.token, true, false, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String id) {
                                    // The success value is the IM id, as in login.
                                    postValue(Resource.success(id));
                                    // Because pss carries the SMS code in this flow, that code is
                                    // what lands in UserCacheInfo's password slot and in NetUser's
                                    // password field.
                                    UserCacheInfo userCacheInfo = new UserCacheInfo(id, loginResult.token,
                                            phoneNumber, pss, "86", countryCache.getCountryInfoByRegion("86"),
                                            loginResult.getStAccount());
                                    userCache.saveUserCache(userCacheInfo);
                                    NetUser netUser = new NetUser();
                                    netUser.setId(id);
                                    netUser.setToken(loginResult.token);
                                    // Mobile comes from the server response both times it is set.
                                    netUser.setMobile(loginResult.getPhone());
                                    netUser.setPassword(pss);
                                    netUser.setAvatar_url(loginResult.getPortraitUri());
                                    netUser.setNickname(loginResult.getNickname());
                                    netUser.setMobile(loginResult.getPhone());
                                    netUser.setStAccount(loginResult.getStAccount());
                                    netUser.setReal_name(loginResult.getRealName());
                                    netUser.setMomentsCover(loginResult.getMomentsCover());
                                    netUser.setPersonalityName(loginResult.getPersonalityName());
                                    // Unlike login, this flow writes no "phone" key through
                                    // SPUtil.
                                    netUserCache.saveUserCache(netUser);

                                }

                                @Override
                                public void onFail(int errorCode) {
                                    postValue(Resource.error(errorCode, null));
                                }
                            });
                        } else {
                            setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                        }
                    } else if (resource.status == Status.ERROR) {
                        setValue(Resource.error(resource.code, null));
                    }


                });
            }
        };
    }

    /*
     * 微信登录
     * */
    public LiveData<Resource<String>> wxLogin(String phoneNumber, String pss, String iscode, String wxNickname, String wxSex, String wxUserImg) {
        // WeChat login: only pss is sent, as "code", plus the device fields, to wxLoginLiveData.
        // The phoneNumber, iscode and WeChat profile arguments are not part of the request.
        return new MediatorLiveData<Resource<String>>() {
            {
                setValue(Resource.loading(null));
                LiveData<Resource<LoginResult>> loginSource = new NetworkOnlyResource<LoginResult, Result<LoginResult>>() {
                    @Override
                    protected LiveData<Result<LoginResult>> createCall() {
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("code", pss);
                        paramsMap.put("version", NetworkUtils.getVerName(context));
                        paramsMap.put("device", NetworkUtils.getDevice());
                        paramsMap.put("driverId", DeviceIdHelper.getDeviceId(context));
                        paramsMap.put("osVersion", NetworkUtils.getAndroidVersion());
                        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                        return userService.wxLoginLiveData(requestBody);
                    }
                }.asLiveData();

                addSource(loginSource, resource -> {
                    if (resource.status == Status.SUCCESS) {
                        removeSource(loginSource);
                        LoginResult loginResult = resource.data;
                        if (loginResult != null) {
                            // SPUtil.clear(context) runs before connectIM starts, so whatever it
                            // removes is gone even if the IM connection then fails.
                            SPUtil.clear(context);
                            imManager.connectIM(loginResult.token, true, false, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String id) {
                                    postValue(Resource.success(id));
                                    UserCacheInfo userCacheInfo = new UserCacheInfo(id, loginResult.token,
                                            phoneNumber, pss, "86", countryCache.getCountryInfoByRegion("86"),
                                            loginResult.getStAccount());
                                    userCache.saveUserCache(userCacheInfo);
                                    NetUser netUser = new NetUser();
                                    netUser.setId(id);
                                    netUser.setToken(loginResult.token);
                                    // The NetUser password is explicitly null in this flow. The
                                    // gender and openId from the response are stored, which the
                                    // other login flows do not set.
                                    netUser.setPassword(null);
                                    netUser.setAvatar_url(loginResult.getPortraitUri());
                                    netUser.setNickname(loginResult.getNickname());
                                    netUser.setMobile(loginResult.getPhone());
                                    netUser.setStAccount(loginResult.getStAccount());
                                    netUser.setReal_name(loginResult.getRealName());
                                    netUser.setMomentsCover(loginResult.getMomentsCover());
                                    netUser.setPersonalityName(loginResult.getPersonalityName());
                                    netUser.setSex(loginResult.getGender());
                                    netUser.setOpenId(loginResult.getOpenId());
                                    netUserCache.saveUserCache(netUser);

                                }

                                @Override
                                public void onFail(int errorCode) {
                                    // An IM failure emits only the code; the SPUtil clearing above
                                    // has already happened by then.
                                    postValue(Resource.error(errorCode, null));
                                }
                            });
                        } else {
                            setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                        }
                    } else if (resource.status == Status.ERROR) {
                        setValue(Resource.error(resource.code, null));
                    }


                });
            }
        };
    }


    /*
     * 获取用户信息
     * */
    public LiveData<Resource<UserInfo>> getUserInfo(String userId) {
        // Cache-backed read. loadFromDb observes the user's row, createCall fetches the server
        // copy, and saveCallResult merges that copy into the user table and the IM user-info
        // cache.
        return new NetworkBoundResource<UserInfo, Result<UserInfo>>() {
            @Override
            protected void saveCallResult(Result<UserInfo> item) {
                // A response without a result leaves the database and the IM cache untouched.
                if (item.getResult() == null) {
                    return;
                }
                UserInfo userInfo = item.getResult();

                UserDao userDao = dbManager.getUserDao();
                if (userDao != null) {
                    // The searchable spelling is computed from the server name and stored
                    // alongside it, so local name search matches the refreshed name.
                    String spelling = SearchUtils.fullSearchableString(userInfo.getName());
                    userInfo.setNameSpelling(spelling);
                    String portraitUri = userInfo.getPortraitUri();
                    // An empty portrait is replaced by a generated default avatar built from id
                    // and name. That value is both stored and later passed to IMManager.
                    if (TextUtils.isEmpty(portraitUri)) {
                        portraitUri = RongGenerate.generateDefaultAvatar(context, userInfo.getId(), userInfo.getName());
                        userInfo.setPortraitUri(portraitUri);
                    }

                    // stAccount and gender are written only when non-empty, so a response that
                    // omits them does not blank out values already stored locally.
                    String stAccount = userInfo.getStAccount();
                    if (!TextUtils.isEmpty(stAccount)) {
                        userDao.updateSAccount(userInfo.getId(), stAccount);
                    }
                    String gender = userInfo.getGender();
                    if (!TextUtils.isEmpty(gender)) {
                        userDao.updateGender(userInfo.getId(), gender);
                    }
                    userInfo.setIsEnergyMember(userInfo.getIsEnergyMember() != null ? userInfo.getIsEnergyMember() : null);

                    // Update first and use the row count to detect whether the user already has a
                    // row. isEnergyMember is written with its own update call right after.
                    int i = userDao.updateNameAndPortrait(userInfo.getId(), userInfo.getName(), spelling, portraitUri);
                    userDao.updateIsEnergyMember(userInfo.getId(), userInfo.getIsEnergyMember());
                    // Zero updated rows means there is no local row, so the full object is
                    // inserted. For the signed-in user, the phone number saved at login is copied
                    // in first, but only if the cached id matches this user.
                    if (i == 0) {
                        if (userInfo.getId().equals(imManager.getCurrentId())) {
                            UserCacheInfo userCache1 = userCache.getUserCache();
                            if (userCache1 != null && userCache1.getId().equals(userInfo.getId())) {
                                userInfo.setPhoneNumber(userCache1.getPhoneNumber());
                            }
                        }
                        userDao.insertUser(userInfo);
                    }
                }
                // alias starts empty and is read back from the stored row, so an alias kept
                // locally survives the refresh. Neither update above touches it.
                String alias = "";
                if (userDao != null) {
                    UserInfo userByIdSync = userDao.getUserByIdSync(userInfo.getId());
                    alias = userByIdSync.getAlias();
                }
                // Uri.parse needs a non-null portrait, which the default-avatar step supplies when
                // the server sent none and the DAO exists. isEnergyMember is passed as text, so a
                // null value becomes the string "null".
                IMManager.getInstance().updateUserInfoCache(userInfo.getId(), userInfo.getName(), Uri.parse(userInfo.getPortraitUri()), alias, userInfo.getIsEnergyMember() + "");
            }

            @Override
            protected LiveData<UserInfo> loadFromDb() {
                UserDao userDao = dbManager.getUserDao();
                if (userDao != null) {
                    return userDao.getUserById(userId);
                }
                return new MediatorLiveData<>();
            }

            @Override
            protected LiveData<Result<UserInfo>> createCall() {
                return userService.getUserInfo(userId);
            }
        }.asLiveData();
    }

    /*
     * 获取用户信息
     * */
    public UserInfo getUserInfoSync(String userId) {
        // Reads only the local row, with no network refresh. It returns whatever the DAO's
        // synchronous lookup gives, and it uses the DAO without the null check that the LiveData
        // readers make.
        UserDao userDao = dbManager.getUserDao();
        return userDao.getUserByIdSync(userId);
    }

    /*
     * 请求发送手机验证码
     * */
    public LiveData<Resource<String>> sendCode(String region, String phoneNumber,
                                               String actionType, String operateType, String code) {
        // Single network call with nothing stored locally. The five arguments go into the JSON
        // body unchanged.
        return new NetworkOnlyResource<String, Result<String>>() {
            @Override
            protected LiveData<Result<String>> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("region", region);
                paramsMap.put("phone", phoneNumber);
                paramsMap.put("actionType", actionType);
                paramsMap.put("operateType", operateType);
                paramsMap.put("code", code);
                RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                return userService.sendCode(requestBody);
            }
        }.asLiveData();
    }

    /*
     * 请求图形验证码
     * */
    public LiveData<Resource<ImageCodeResult>> getImageCode() {
        // Starts at loading and copies SUCCESS data through. ERROR keeps only the code and drops
        // any data.
        return new MediatorLiveData<Resource<ImageCodeResult>>() {
            {
                setValue(Resource.loading(null));
                LiveData<Resource<ImageCodeResult>> getImageSource = new NetworkOnlyResource<ImageCodeResult, Result<ImageCodeResult>>() {
                    @Override
                    protected LiveData<Result<ImageCodeResult>> createCall() {
                        return userService.getImageCode();
                    }
                }.asLiveData();
                // The source is never removed, so every later SUCCESS or ERROR it emits is
                // forwarded too.
                addSource(getImageSource, resource -> {
                    if (resource.status == Status.SUCCESS) {
                        setValue(Resource.success(resource.data));
                    } else if (resource.status == Status.ERROR) {
                        setValue(Resource.error(resource.code, null));
                    }
                });
            }
        };
    }

    /*
     * 注册
     * */
    public LiveData<Resource<RegisterResult>> register(String phoneCode, String phoneNumber,
                                                       String shortMsgCode, String nickName,
                                                       String pss, String portraitUri,
                                                       String pid, String region,
                                                       String actionType, String operateType, String code) {
        // Two-step registration. verifyCode returns a verification_token, and only after that
        // succeeds is the register request built with the token and the profile fields. The
        // mediator starts at loading and stays there until one of the two calls finishes.
        return new MediatorLiveData<Resource<RegisterResult>>() {
            {
                setValue(Resource.loading(null));
                //先验证短信验证码
                LiveData<Resource<VerifyResult>> verifyCodeSource = new NetworkOnlyResource<VerifyResult, Result<VerifyResult>>() {
                    @Override
                    protected LiveData<Result<VerifyResult>> createCall() {
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("region", region);
                        paramsMap.put("phone", phoneNumber);
                        paramsMap.put("actionType", actionType);
                        paramsMap.put("operateType", operateType);
                        paramsMap.put("code", code);
                        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                        return userService.verifyCode(requestBody);
                    }
                }.asLiveData();

                addSource(verifyCodeSource, resource -> {
                    if (resource.status == Status.SUCCESS) {
                        // The token from the first response links the register call to the
                        // verified code. resource.data must be non-null on success for this line
                        // to work.
                        String verifyToken = resource.data.verification_token;
                        LiveData<Resource<RegisterResult>> registerSource = new NetworkOnlyResource<RegisterResult, Result<RegisterResult>>() {
                            @Override
                            protected LiveData<Result<RegisterResult>> createCall() {
                                HashMap<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("nickname", nickName);
                                paramsMap.put("pid", pid);
                                paramsMap.put("password", pss);
                                paramsMap.put("verification_token", verifyToken);
                                // Two region values are involved: phoneCode goes into the register
                                // body as "region", while the region argument was used for
                                // verification.
                                paramsMap.put("region", phoneCode);
                                paramsMap.put("phone", phoneNumber);
                                // shortMsgCode is sent as "code" in the register body, while the
                                // verify step sent the code argument.
                                paramsMap.put("code", shortMsgCode);
                                paramsMap.put("actionType", actionType);
                                paramsMap.put("portraitUri", portraitUri);
                                RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                                return userService.register(requestBody);
                            }
                        }.asLiveData();

                        // The register source is added inside the verify observer, so it is only
                        // subscribed once verification has succeeded. The verify source is never
                        // removed.
                        addSource(registerSource, resource1 -> {
                            if (resource1.status == Status.SUCCESS) {
                                if (resource1 != null) {
                                    // The whole register resource is forwarded with postValue, so
                                    // observers receive the server's RegisterResult as data.
                                    postValue(resource1);
                                } else {
                                    setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                                }
                            } else if (resource1.status == Status.ERROR) {
                                setValue(Resource.error(resource1.code, null));
                            }
                        });


                    } else if (resource.status == Status.ERROR) {
                        // A failed verification stops the chain with its own code, and register is
                        // never called.
                        setValue(Resource.error(resource.code, null));
                    } else {
                        // Any other verify status re-emits loading.
                        setValue(Resource.loading(null));
                    }
                });
            }
        };
    }

    /*
     * 获取区号列表
     * */
    public LiveData<Resource<List<RegionResult>>> getRegionList() {
        // Uncached fetch of the region list; nothing is written locally.
        return new NetworkOnlyResource<List<RegionResult>, Result<List<RegionResult>>>() {
            @Override
            protected LiveData<Result<List<RegionResult>>> createCall() {
                return userService.getRegionList();
            }
        }.asLiveData();
    }

    /**
     * Private network-only call to changLogin. The response comes back as-is with no local writes.
     */
    private LiveData<Resource<ChangeLogin>> changeLogin() {
        return new NetworkOnlyResource<ChangeLogin, Result<ChangeLogin>>() {
            @Override
            protected LiveData<Result<ChangeLogin>> createCall() {

                return userService.changLogin();
            }
        }.asLiveData();
    }

    /*
     * 检查手机号是否已被注册
     * */
    public LiveData<Resource<Boolean>> checkPhoneAvailable(String phoneCode, String phoneNumber) {
        // phoneCode is sent as "region" together with the phone. The Boolean from the server is
        // passed through untouched.
        return new NetworkOnlyResource<Boolean, Result<Boolean>>() {
            @Override
            protected LiveData<Result<Boolean>> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("region", phoneCode);
                paramsMap.put("phone", phoneNumber);

                RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                return userService.checkPhoneAvailable(requestBody);
            }
        }.asLiveData();
    }

    /*
     * 重置密码
     * */
    public LiveData<Resource<String>> resetPassword(String phoneNumber, String pss, String region,
                                                    String actionType, String operateType, String code) {
        // Same two-step pattern as register. A fresh verification_token from verifyCode is sent
        // with the new password to resetPassword, and the phone number is not part of that second
        // request.
        return new MediatorLiveData<Resource<String>>() {
            {
                setValue(Resource.loading(null));
                //直接访问接口，获取最新的verification_token，返回
                LiveData<Resource<VerifyResult>> tokenSource = new NetworkOnlyResource<VerifyResult, Result<VerifyResult>>() {

                    @Override
                    protected LiveData<Result<VerifyResult>> createCall() {
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("region", region);
                        paramsMap.put("phone", phoneNumber);
                        paramsMap.put("actionType", actionType);
                        paramsMap.put("operateType", operateType);
                        paramsMap.put("code", code);
                        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                        return userService.verifyCode(requestBody);
                    }
                }.asLiveData();


                // The reset request is built and subscribed only inside this observer, after the
                // token response arrives.
                addSource(tokenSource, resource -> {
                    if (resource != null) {
                        if (resource.status == Status.SUCCESS) {
                            // The token must be present in a successful verify response; the reset
                            // body carries only it and the new password.
                            String vtoken = resource.data.verification_token;
                            LiveData<Resource<String>> resetPasswordSource = new NetworkOnlyResource<String, Result<String>>() {
                                @Override
                                protected LiveData<Result<String>> createCall() {
                                    HashMap<String, Object> paramsMap = new HashMap<>();
                                    paramsMap.put("password", pss);
                                    paramsMap.put("verification_token", vtoken);
                                    RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                                    return userService.resetPassword(requestBody);
                                }
                            }.asLiveData();

                            addSource(resetPasswordSource, resource1 -> {
                                if (resource1.status == Status.SUCCESS) {
                                    if (resource1 != null) {
                                        // The server's string result is forwarded whole with
                                        // postValue.
                                        postValue(resource1);
                                    } else {
                                        setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                                    }
                                } else if (resource1.status == Status.ERROR) {
                                    setValue(Resource.error(resource1.code, null));
                                }
                            });
                        } else if (resource.status == Status.ERROR) {
                            // A failed verification emits its code, and no reset request is made.
                            setValue(Resource.error(resource.code, null));
                        } else {
                            // Any other verify status re-emits loading.
                            setValue(Resource.loading(null));
                        }
                    } else {
                        if (resource.status == Status.ERROR) {
                            setValue(Resource.error(resource.code, null));
                        }
                    }
                });
            }
        };
    }

    /**
     * Network-only nickname update. The saveCallResult override copies the new name into the local
     * row and the IM cache through saveAndSyncNickname. transformRequestType hands back the
     * response object unchanged, so the data type is the raw Result.
     */
    public LiveData<Resource<Result>> setMyNickName(String nickname) {
        return new NetworkOnlyResource<Result, Result>() {
            @Override
            protected LiveData<Result> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("nickname", nickname);
                RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                return userService.setMyNickName(requestBody);
            }

            @Override
            protected void saveCallResult(Result item) {
                // The argument, not anything from the response, is written locally, so the local
                // copy matches what was sent.
                UserTask.this.saveAndSyncNickname(nickname);
            }

            @Override
            protected Result transformRequestType(Result response) {
                return response;
            }
        }.asLiveData();
    }

    /**
     * Sends the text as "personalityName". saveCallResult is empty, so nothing local changes here;
     * updating the cached NetUser is left to saveAndSyncPersonalityName.
     */
    public LiveData<Resource<Result>> setPersonalizedSignature(String setPersonalizedSignature) {
        return new NetworkOnlyResource<Result, Result>() {
            @Override
            protected LiveData<Result> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("personalityName", setPersonalizedSignature);
                RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                return userService.setPersonalityName(requestBody);
            }


            @Override
            protected void saveCallResult(Result item) {
            }

            @Override
            protected Result transformRequestType(Result response) {
                return response;
            }
        }.asLiveData();
    }

    /**
     * Sends the new account id as "stAccount". The override then stores it on the current IM
     * user's row.
     */
    public LiveData<Resource<Result>> setStAccount(String st_account) {
        return new NetworkOnlyResource<Result, Result>() {
            @Override
            protected LiveData<Result> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("stAccount", st_account);
                RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                return userService.setStAccount(requestBody);
            }

            @Override
            protected void saveCallResult(Result item) {
                // Targets whichever user IMManager reports as current when saveCallResult runs.
                UserTask.this.updateStAccount(IMManager.getInstance().getCurrentId(),
                        st_account);
            }

            @Override
            protected Result transformRequestType(Result response) {
                return response;
            }
        }.asLiveData();
    }

    /**
     * Sends "gender" and then writes the same value to the current IM user's row through
     * updateGender.
     */
    public LiveData<Resource<Result>> setGender(String gender) {
        return new NetworkOnlyResource<Result, Result>() {
            @Override
            protected LiveData<Result> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("gender", gender);
                RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                return userService.setGender(requestBody);
            }

            @Override
            protected void saveCallResult(Result item) {
                UserTask.this.updateGender(IMManager.getInstance().getCurrentId(), gender);
            }

            @Override
            protected Result transformRequestType(Result response) {
                return response;
            }
        }.asLiveData();
    }


    /*
     * 设置头像
     * */
    public LiveData<Resource<Result>> setPortrait(Uri imageUri) {
        // Two stages: FileManager uploads the image, and the returned URL is then sent by the
        // private setPortrait(String). That method's saveCallResult updates the local row and the
        // IM cache.
        return new MediatorLiveData<Resource<Result>>() {
            {
                setValue(Resource.loading(null));
                LiveData<Resource<UploadDTO>> uploadPortraitSource = fileManager.uploadImage(imageUri);
                addSource(uploadPortraitSource, new Observer<Resource<UploadDTO>>() {
                    @Override
                    public void onChanged(Resource<UploadDTO> resource) {
                        // The upload source is detached once it leaves LOADING, so a finished
                        // upload is handled only once.
                        if (resource.status != Status.LOADING) {
                            removeSource(uploadPortraitSource);
                        }
                        if (resource.status == Status.ERROR) {
                            // An upload failure ends the flow with its code, and no portrait
                            // request is sent.
                            setValue(Resource.error(resource.code, null));
                        } else if (resource.status == Status.SUCCESS) {
                            //头像图片上传成功，将url提交至服务器
                            LiveData<Resource<Result>> setPortraitSource = setPortrait(resource.data.getUrl());
                            addSource(setPortraitSource, new Observer<Resource<Result>>() {
                                @Override
                                public void onChanged(Resource<Result> resultResource) {
                                    // The second source is also detached once it is no longer
                                    // loading, leaving the mediator with no sources after
                                    // completion.
                                    if (resultResource.status != Status.LOADING) {
                                        removeSource(setPortraitSource);
                                    }

                                    if (resultResource.status == Status.ERROR) {
                                        setValue(Resource.error(resultResource.code, null));
                                    } else if (resultResource.status == Status.SUCCESS) {
                                        // On success the server's Result resource is forwarded
                                        // as-is.
                                        setValue(resultResource);
                                    }
                                }

                            });
                        }
                    }
                });

            }
        };
    }

    /**
     * Private overload, reached only from the Uri version after the upload has finished.
     */
    private LiveData<Resource<Result>> setPortrait(String portraitUrl) {
        return new NetworkOnlyResource<Result, Result>() {
            @Override
            protected LiveData<Result> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("portraitUri", portraitUrl);
                RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                return userService.setPortrait(requestBody);
            }

            @Override
            protected void saveCallResult(Result item) {
                // Writes the uploaded URL, not anything from the response, to the current IM
                // user's row.
                UserTask.this.saveAndSyncPortrait(IMManager.getInstance().getCurrentId(), portraitUrl);
            }

            @Override
            protected Result transformRequestType(Result response) {
                return response;
            }
        }.asLiveData();
    }

    /**
     * Passes null for the nickname so that saveAndSyncUserInfo keeps the stored name.
     */
    public void saveAndSyncPortrait(String userId, String portraitUri) {
        saveAndSyncUserInfo(userId, null, portraitUri);
    }

    /**
     * Targets the current IM user and passes a null portrait so that the stored portrait is kept.
     */
    public void saveAndSyncNickname(String nickname) {
        saveAndSyncUserInfo(IMManager.getInstance().getCurrentId(), nickname, null);
    }

    /**
     * Updates only netUserCache, not the database or the IM cache. getUserCache must return a
     * non-null NetUser, or the setter call throws.
     */
    public void saveAndSyncPersonalityName(String personalityName) {
        NetUser netUser = netUserCache.getUserCache();
        netUser.setPersonalityName(personalityName);
        netUserCache.saveUserCache(netUser);
    }

    /**
     * A null nickname or portrait means "keep the stored value"; with no stored row it becomes the
     * empty string. Example: saveAndSyncPortrait("u1", "url1") for a row named "Ann" writes name
     * "Ann", its spelling, and "url1". Nothing happens when the DAO is unavailable.
     */
    public void saveAndSyncUserInfo(String userId, String nickname, String portraitUri) {
        UserDao userDao = dbManager.getUserDao();
        if (userDao != null) {
            UserInfo userByIdSync = userDao.getUserByIdSync(userId);
            if (nickname == null) {
                if (userByIdSync == null) {
                    nickname = "";
                } else {
                    nickname = userByIdSync.getName();
                }
            }
            if (portraitUri == null) {
                if (userByIdSync == null) {
                    portraitUri = "";
                } else {
                    portraitUri = userByIdSync.getPortraitUri();
                }
            }
            // The spelling here comes from CharacterParser.getSpelling, while getUserInfo stores
            // the SearchUtils.fullSearchableString form.
            int i = userDao.updateNameAndPortrait(userId, nickname, CharacterParser.getInstance().getSpelling(nickname), portraitUri);

            // The update count is only logged; a missing row is not inserted by this method.
            SLog.d("ss_update", "i=" + i);
            // Keeps the alias from the stored row in the IM cache, or an empty alias when there is
            // no row. The portrait passed to Uri.parse is never null at this point.
            IMManager.getInstance().updateUserInfoCache(userId, nickname, Uri.parse(portraitUri), userByIdSync != null ? userByIdSync.getAlias() : "");
        }
    }

    /**
     * Row count is logged only. When no row matches, nothing is inserted.
     */
    public void updateStAccount(String userId, String stAccount) {
        UserDao userDao = dbManager.getUserDao();
        if (userDao != null) {
            int i = userDao.updateSAccount(userId, stAccount);
            SLog.d("st_update", "i=" + i);
        }
    }

    /**
     * Same pattern as updateStAccount: a single update, with the count logged and no insert when
     * no row matches.
     */
    public void updateGender(String userId, String gender) {
        UserDao userDao = dbManager.getUserDao();
        if (userDao != null) {
            int i = userDao.updateGender(userId, gender);

            SLog.d("gender_update", "i=" + i);
        }
    }

    /*
     * 修改密码
     * */
    public LiveData<Resource<Result>> changePassword(String oldPass, String newPass) {
        // Sends oldPassword and newPassword. This class adds no saveCallResult step, so the
        // password saved in userCache by login is left as it was.
        return new NetworkOnlyResource<Result, Result>() {
            @Override
            protected LiveData<Result> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("oldPassword", oldPass);
                paramsMap.put("newPassword", newPass);
                RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                return userService.changePassword(requestBody);
            }

            @Override
            protected Result transformRequestType(Result response) {
                return response;
            }
        }.asLiveData();
    }

    /*
     * 获取缓存的用户信息
     * */
    public UserCacheInfo getUserCache() {
        // Returns the credentials saved by the login flows. getUserInfo checks this value for null
        // before using it.
        return userCache.getUserCache();
    }

    /*
     * 获取黑名单列表
     * */
    public LiveData<Resource<List<UserSimpleInfo>>> getBlackList() {
        // Fetches the friend blacklist. Each listed user is upserted into the user table, and the
        // blacklist table is then rewritten with those ids. loadFromDb reads the joined blacklist
        // users from FriendDao.
        return new NetworkBoundResource<List<UserSimpleInfo>, Result<List<FriendBlackInfo>>>() {
            @Override
            protected void saveCallResult(Result<List<FriendBlackInfo>> item) {
                List<FriendBlackInfo> friendBlackInfoList = item.getResult();
                // A null list leaves everything as it was. An empty list still reaches the
                // delete-and-write step below, so it empties the stored blacklist.
                if (friendBlackInfoList == null) {
                    return;
                }
                List<BlackListEntity> blackList = new ArrayList<>();
                BlackListEntity blackListEntity;
                UserDao userDao = dbManager.getUserDao();
                for (FriendBlackInfo info : friendBlackInfoList) {
                    BlackListUser user = info.getUser();
                    // Entries without a user are skipped, so they appear neither in the user table
                    // nor in the new blacklist.
                    if (user == null) {
                        continue;
                    }
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(user.getId());

                    String nickname = user.getNickname();
                    String nameSpell = SearchUtils.fullSearchableString(nickname);

                    userInfo.setNameSpelling(nameSpell);
                    userInfo.setName(nickname);
                    // 保存用户信息
                    String portraitUri = user.getPortraitUri();
                    // As in getUserInfo, an empty portrait becomes a generated default avatar.
                    if (TextUtils.isEmpty(portraitUri)) {
                        portraitUri = RongGenerate.generateDefaultAvatar(context, user.getId(), nickname);
                        userInfo.setPortraitUri(portraitUri);
                    } else {
                        userInfo.setPortraitUri(portraitUri);
                    }

                    //先更新，没有更新到记录时再插入
                    int i = userDao.updateNameAndPortrait(userInfo.getId(), userInfo.getName(), nameSpell, portraitUri);
                    if (i == 0) {
                        userDao.insertUser(userInfo);
                    }

                    blackListEntity = new BlackListEntity();
                    blackListEntity.setId(user.getId());
                    blackList.add(blackListEntity);
                }
                FriendDao friendDao = dbManager.getFriendDao();
                if (friendDao != null) {
                    // The delete runs before the new list is written, so the stored blacklist ends
                    // up matching this response.
                    friendDao.deleteAllBlackList();
                    friendDao.updateBlackList(blackList);
                }
            }

            @Override
            protected LiveData<List<UserSimpleInfo>> loadFromDb() {
                FriendDao friendDao = dbManager.getFriendDao();
                if (friendDao != null) {
                    return friendDao.getBlackListUser();
                }
                // Without a FriendDao, a LiveData holding null is returned.
                return new MutableLiveData<>(null);
            }

            @Override
            protected LiveData<Result<List<FriendBlackInfo>>> createCall() {
                return userService.getFriendBlackList();
            }
        }.asLiveData();
    }

    /*
     * 获取朋友圈黑名单列表
     * */
    public LiveData<Resource<List<UserSimpleInfo>>> getCircleBlackList() {
        // Fetches the moments blacklist and upserts each listed user into the user table the same
        // way as getBlackList. loadFromDb returns a fresh MutableLiveData with no value, so no
        // stored copy of this list is read back.
        return new NetworkBoundResource<List<UserSimpleInfo>, Result<List<FriendBlackInfo>>>() {
            @Override
            protected void saveCallResult(Result<List<FriendBlackInfo>> item) {
                List<FriendBlackInfo> friendBlackInfoList = item.getResult();
                // A null list skips all writes.
                if (friendBlackInfoList == null) {
                    return;
                }
                List<BlackListEntity> blackList = new ArrayList<>();
                BlackListEntity blackListEntity;
                UserDao userDao = dbManager.getUserDao();
                for (FriendBlackInfo info : friendBlackInfoList) {
                    BlackListUser user = info.getUser();
                    if (user == null) {
                        continue;
                    }
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(user.getId());

                    String nickname = user.getNickname();
                    String nameSpell = SearchUtils.fullSearchableString(nickname);

                    userInfo.setNameSpelling(nameSpell);
                    userInfo.setName(nickname);
                    // 保存用户信息
                    String portraitUri = user.getPortraitUri();
                    if (TextUtils.isEmpty(portraitUri)) {
                        portraitUri = RongGenerate.generateDefaultAvatar(context, user.getId(), nickname);
                        userInfo.setPortraitUri(portraitUri);
                    } else {
                        userInfo.setPortraitUri(portraitUri);
                    }

                    //先更新，没有更新到记录时再插入
                    int i = userDao.updateNameAndPortrait(userInfo.getId(), userInfo.getName(), nameSpell, portraitUri);
                    if (i == 0) {
                        userDao.insertUser(userInfo);
                    }

                    blackListEntity = new BlackListEntity();
                    blackListEntity.setId(user.getId());
                    blackList.add(blackListEntity);
                }
            }

            @Override
            protected LiveData<List<UserSimpleInfo>> loadFromDb() {
                return new MutableLiveData<>();
            }

            @Override
            protected LiveData<Result<List<FriendBlackInfo>>> createCall() {
                return userService.getCircleFriendBlackList();
            }
        }.asLiveData();
    }

    /*
     * 添加到黑名单
     * */
    public LiveData<Resource<Void>> addToBlackList(String userId) {
        // After the server call, records the user in the local blacklist and clears the private
        // conversation and its messages with that user through IMManager. The IM clear runs even
        // when the FriendDao is unavailable.
        return new NetworkOnlyResource<Void, Result>() {
            @Override
            protected void saveCallResult(Void item) {
                FriendDao friendDao = dbManager.getFriendDao();
                if (friendDao != null) {
                    BlackListEntity blackListEntity = new BlackListEntity();
                    blackListEntity.setId(userId);
                    friendDao.addToBlackList(blackListEntity);
                }
                //清除与该用户的会话及消息
                IMManager.getInstance().clearConversationAndMessage(userId, Conversation.ConversationType.PRIVATE);
            }

            @Override
            protected LiveData<Result> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("friendId", userId);
                // The request body carries only "friendId".
                return userService.addToBlackList(RetrofitUtil.createJsonRequest(paramsMap));
            }
        }.asLiveData();
    }

    /*
     * 移除黑名单
     * */
    public LiveData<Resource<Void>> removeFromBlackList(String userId) {
        // Removes only the local blacklist row. Conversations and messages cleared when the user
        // was blocked are not restored.
        return new NetworkOnlyResource<Void, Result>() {
            @Override
            protected void saveCallResult(Void item) {
                FriendDao friendDao = dbManager.getFriendDao();
                if (friendDao != null) {
                    friendDao.removeFromBlackList(userId);
                }
            }

            @Override
            protected LiveData<Result> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("friendId", userId);
                return userService.removeFromBlackList(RetrofitUtil.createJsonRequest(paramsMap));
            }
        }.asLiveData();
    }

    /*
     * 获取通讯录中的群组列表
     * */
    public LiveData<Resource<List<GroupEntity>>> getContactGroupList() {
        // Fetches the groups shown in contacts and stores them with display and search fields
        // filled in. loadFromDb reads the contact groups back from GroupDao.
        return new NetworkBoundResource<List<GroupEntity>, Result<ContactGroupResult>>() {
            @Override
            protected void saveCallResult(Result<ContactGroupResult> item) {
                GroupDao groupDao = dbManager.getGroupDao();

                if (groupDao == null) {
                    return;
                }
                // Runs before the result is checked, so even a response with no result goes
                // through this clearing step.
                groupDao.clearAllGroupContact();
                ContactGroupResult result = item.getResult();
                if (result == null) {
                    return;
                }
                List<GroupEntity> groupList = result.getList();
                // An empty or null list inserts nothing, leaving only the effect of the clearing
                // step.
                if (groupList != null && groupList.size() > 0) {
                    for (GroupEntity groupInfo : groupList) {
                        String portraitUri = groupInfo.getPortraitUri();
                        if (TextUtils.isEmpty(portraitUri)) {
                            portraitUri = RongGenerate.generateDefaultAvatar(context, groupInfo.getId(), groupInfo.getName());
                            groupInfo.setPortraitUri(portraitUri);
                        }
                        // Three spelling forms are stored: full and initial searchable strings
                        // from SearchUtils, and CharacterParser's spelling in orderSpelling.
                        groupInfo.setNameSpelling(SearchUtils.fullSearchableString(groupInfo.getName()));
                        groupInfo.setNameSpellingInitial(SearchUtils.initialSearchableString(groupInfo.getName()));
                        groupInfo.setOrderSpelling(CharacterParser.getInstance().getSpelling(groupInfo.getName()));
                        // Each returned group is flagged with isInContact 1 before the batch
                        // insert.
                        groupInfo.setIsInContact(1);
                    }
                    groupDao.insertGroup(groupList);
                }

            }

            @Override
            protected LiveData<List<GroupEntity>> loadFromDb() {
                GroupDao groupDao = dbManager.getGroupDao();
                if (groupDao != null) {
                    return groupDao.getContactGroupInfoList();
                }
                return new MutableLiveData<>(null);
            }

            @Override
            protected LiveData<Result<ContactGroupResult>> createCall() {
                return userService.getGroupListInContact();
            }
        }.asLiveData();
    }

    /*
     * 查询用户是否已在黑名单列表中，先刷新黑名单列表，再查询本地
     * */

    public LiveData<Resource<UserSimpleInfo>> getInBlackListUser(String userId) {
        // Refreshes the blacklist through getBlackList and only then observes the single-user row,
        // so the answer reflects the refreshed table. Nothing is emitted while the refresh is
        // loading.
        MediatorLiveData<Resource<UserSimpleInfo>> liveData = new MediatorLiveData<>();
        LiveData<Resource<List<UserSimpleInfo>>> blackListSource = getBlackList();

        FriendDao friendDao = dbManager.getFriendDao();
        LiveData<UserSimpleInfo> userSource;

        if (friendDao != null) {
            // The user source is created now but attached only after the refresh finishes.
            userSource = friendDao.getUserInBlackList(userId);
        } else {
            userSource = new MutableLiveData<>(null);
        }

        liveData.addSource(blackListSource, resource -> {
            if (resource.status != Status.LOADING) {
                // The refresh source is dropped once it stops loading, so the user source is added
                // only once.
                liveData.removeSource(blackListSource);
            }

            if (resource.status == Status.SUCCESS) {
                // After a successful refresh, every later change to the row is reported as
                // success, with null when the user is not blacklisted.
                liveData.addSource(userSource, userInfo -> liveData.setValue(Resource.success(userInfo)));
            } else if (resource.status == Status.ERROR) {
                // On a failed refresh the local row is still reported, carried as the data of an
                // error resource with the refresh's code.
                liveData.addSource(userSource, userInfo -> liveData.setValue(Resource.error(resource.code, userInfo)));
            }
        });
        return liveData;
    }

    /**
     * Local-only logout: the login cache is cleared through logoutClear and the database is
     * closed. No network call and no IM disconnect happen here.
     */
    public void logout() {
        userCache.logoutClear();
        dbManager.closeDb();
    }

    /*
     * 注销帐号
     * */
    public void accountDelete() {
        // Uses clearAllCache rather than logoutClear, then closes the database. The server-side
        // deletion is the separate deleteAccount call.
        userCache.clearAllCache();
        dbManager.closeDb();
    }

    /*
     * 设置是否接收戳一戳消息
     * */
    public LiveData<Resource<Void>> setReceivePokeMessageState(boolean isReceive) {
        // The flag is sent as pokeStatus 1 or 0. After the call, IMManager is updated from the
        // argument, not from the response.
        return new NetworkOnlyResource<Void, Result>() {
            @Override
            protected void saveCallResult(Void item) {
                IMManager.getInstance().updateReceivePokeMessageStatus(isReceive);
            }

            @Override
            protected LiveData<Result> createCall() {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("pokeStatus", isReceive ? 1 : 0);
                return userService.setReceivePokeMessageStatus(RetrofitUtil.createJsonRequest(paramsMap));
            }
        }.asLiveData();
    }

    /*
     * 获取是否接收戳一戳消息
     * */
    public LiveData<Resource<GetPokeResult>> getReceivePokeMessageState() {
        // saveCallResult copies the server's flag into IMManager, so reading the setting also
        // syncs it locally. item must be non-null there.
        return new NetworkOnlyResource<GetPokeResult, Result<GetPokeResult>>() {
            @Override
            protected void saveCallResult(GetPokeResult item) {
                IMManager.getInstance().updateReceivePokeMessageStatus(item.isReceivePokeMessage());
            }

            @Override
            protected LiveData<Result<GetPokeResult>> createCall() {
                return userService.getReceivePokeMessageStatus();
            }
        }.asLiveData();
    }

    /*
     * 登录或者注册
     * */

    public LiveData<Resource<String>> registerAndLogin(String region, String phone, String code) {
        // Phone-and-code login that can also register. Unlike login, it sends the channel, os
        // "android" and a fixed version string instead of the device fields. Only userCache is
        // written afterwards, not netUserCache.
        return new MediatorLiveData<Resource<String>>() {
            {
                setValue(Resource.loading(null));
                LiveData<Resource<LoginResult>> loginSource = new NetworkOnlyResource<LoginResult, Result<LoginResult>>() {
                    @Override
                    protected LiveData<Result<LoginResult>> createCall() {
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("region", region);
                        paramsMap.put("phone", phone);
                        paramsMap.put("code", code);
                        // getChannel falls back to "none" when no channel name is found.
                        paramsMap.put("channel", getChannel(SealApp.getApplication()));
                        paramsMap.put("os", "android");
                        paramsMap.put("version", "1.1.35");
                        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
                        return userService.registerAndLogin(requestBody);
                    }
                }.asLiveData();

                addSource(loginSource, resource -> {
                    if (resource.status == Status.SUCCESS) {
                        removeSource(loginSource);
                        LoginResult loginResult = resource.data;
                        if (loginResult != null) {
                            imManager.connectIM(loginResult.token, true, false, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String id) {
                                    // getInstance is called before the static isMainThread check.
                                    // The result picks setValue on the main thread and postValue
                                    // elsewhere, so on the main thread success is delivered at
                                    // once.
                                    ExecutorFactory.getInstance();
                                    if (ExecutorFactory.isMainThread()) {
                                        setValue(Resource.success(id));
                                    } else {
                                        postValue(Resource.success(id));
                                    }
                                    // This UserCacheInfo form takes the region argument and its
                                    // country info, with no password or stAccount.
                                    UserCacheInfo userCacheInfo = new UserCacheInfo(id, loginResult.token,
                                            phone, region, countryCache.getCountryInfoByRegion(region));
                                    userCache.saveUserCache(userCacheInfo);
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    setValue(Resource.error(errorCode, null));
                                }
                            });
                        } else {
                            {
                                // A success without a body is examined by its code: a wrong code
                                // and an expired code each re-emit their own ErrorCode, and
                                // anything else becomes API_ERR_OTHER.
                                if (resource.code == ErrorCode.LOGIN_VERIFY_CODE_FAILED.getCode()) {
                                    //错误
                                    setValue(Resource.error(ErrorCode.LOGIN_VERIFY_CODE_FAILED.getCode(), null));
                                } else if (resource.code == ErrorCode.LOGIN_VERIFY_CODE_EXPIRED.getCode()) {
                                    //过期
                                    setValue(Resource.error(ErrorCode.LOGIN_VERIFY_CODE_EXPIRED.getCode(), null));
                                } else {
                                    setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
                                }
                            }
                        }
                    } else if (resource.status == Status.ERROR) {
                        // Server errors forward their code as in the other login flows.
                        setValue(Resource.error(resource.code, null));
                    }


                });
            }
        };
    }


    /*
     * 删除帐号
     * */
    public LiveData<Resource<Void>> deleteAccount() {
        // Server-side deletion only. Clearing local state is left to accountDelete.
        return new NetworkOnlyResource<Void, Result>() {
            @Override
            protected LiveData<Result> createCall() {
                return userService.deleteAccount();
            }
        }.asLiveData();
    }

    /**
     * Example: a null or empty channel name gives "none", because TextUtils.isEmpty treats null as
     * empty. Otherwise the name is returned as found.
     */
    public String getChannel(Context context) {
        String channel = RongChannelUtils.getChannelName(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return "none";
    }

    /**
     * Reads the flag from the private LOGIN_DEBUG_CONFIG preferences file, returning false when it
     * is absent.
     */
    public boolean isHidePicCode() {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_DEBUG_CONFIG, Context.MODE_PRIVATE);
        return sp.getBoolean(LOGIN_IS_HIDE_PIC_CODE, false);
    }
}
