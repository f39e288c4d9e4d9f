/*
 * Lets the user switch to, or remove, another account registered on this device. On creation it
 * fetches the device's account list into deviceUserLists and binds it to a vertical RecyclerView.
 * The adapter then calls back initClick or initClickDel with a row index. Switching logs the
 * current session out, posts a login request carrying the chosen row's cookie, writes the returned
 * profile into UserCache and NetUserCache, reconnects IM with the new token, stores the cookie in
 * the "net" preferences and restarts MainActivity. Deleting drops the row locally, refreshes the
 * adapter and asks the server to remove the device-user entry.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ResultCallback;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.ChangeLogin;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DeviceUserList;
import cn.solmenix.im.model.LoginResult;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.CountryCache;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.adapter.ChangeAccountListAdapterNew;
import cn.solmenix.im.ui.interfaces.ChangeAccountActivityL;
import cn.solmenix.im.utils.DeviceIdHelper;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.LoginViewModel;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import io.rong.imkit.feature.resend.ResendManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ChangeAccountActivityNew extends TitleBaseActivity implements ChangeAccountActivityL {

    private RecyclerView mRecycle;
    private List<NetUser> list = new ArrayList<>();
    private ChangeAccountListAdapterNew mAdapter;
    private UserInfoViewModel userInfoViewModel;
    private LoginViewModel loginViewModel;
    /**
     * Handed to the switch-login request helper together with the cookie; after that request
     * succeeds, the success handler reads id, token, phone, nickname, portrait and account from
     * this object.
     */
    private ChangeLogin.ResultBean changLogin = new ChangeLogin.ResultBean();
    private LoginResult loginResult = new LoginResult();
    private Button changge_login, bt_delete;
    NetUserCache netUserCache;
    private final Handler handler = new Handler();
    private boolean pendingFlag=false;

    /**
     * Rows shown by the adapter, filled by the device-list request; every index passed to
     * initClick and initClickDel is a position in this list.
     */
    private ArrayList<DeviceUserList.ResultBean> deviceUserLists = new ArrayList<>();

	@Override protected void onCreate(Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        getTitleBar()
                .setTitle("切换账号");
        setContentView(R.layout.activity_change_account);
        mRecycle=findViewById(R.id.recycler_view_select_tip);
        netUserCache = new NetUserCache(this);
        changge_login = findViewById(R.id.changge_login);
       bt_delete=findViewById(R.id.bt_delete);
        onInitViewModel();
        initData();
    }

    /**
     * Posts this device's Android ID to get_device_user_list and passes deviceUserLists as the
     * collection the helper fills with DeviceUserList.ResultBean entries. The adapter and layout
     * manager are attached only in onSuccess, so a failed request leaves the list empty and
     * nothing bound to the RecyclerView.
     */
    public void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", DeviceIdHelper.getAndroidId(this));
        OkHttp3Utils.doPostJsonList(this, "/user/get_device_user_list", params, new OkHttp3Utils.Cb(){
            @Override public void onSuccess(Call call, Response response) throws IOException {
                mAdapter = new ChangeAccountListAdapterNew(ChangeAccountActivityNew.this, deviceUserLists,ChangeAccountActivityNew.this);
                LinearLayoutManager  mLayoutManager= new LinearLayoutManager(ChangeAccountActivityNew.this);
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecycle.setLayoutManager(mLayoutManager);
                mRecycle.setAdapter(mAdapter);

            }

            @Override public void onFail(Call call, Exception e) {

            }
        }, deviceUserLists, DeviceUserList.ResultBean.class);
    }

    /**
     * Closes any running MainActivity through its static helper, then starts a fresh one carrying
     * the userId extra. Finishing this screen means Back does not return to the account switcher.
     */
    private void toMain(String userId) {
        MainActivity.finishMainActivity();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }

    /**
     * 退出登录
     */
    public void finishLogout(boolean isAccountDeleted) {
        ResendManager.getInstance().removeAllResendMessage();
        logout(isAccountDeleted);
    }

    /**
     * The login-result observer acts only on Status.SUCCESS and opens MainActivity for the
     * returned user id; every other status is ignored.
     */
    protected void onInitViewModel() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getLoginResult()
                .observe(this, result -> {

                    if (result.status == Status.SUCCESS) {
                        toMain(result.data);
                    }

                });
    }


    /**
     * 退出登录
     */
    private void logout(boolean isAccountDeleted) {
        if (userInfoViewModel != null) {
            if (isAccountDeleted) {
                this.userInfoViewModel.accountDelete();
            } else {
                this.userInfoViewModel.logout();
            }
        }
    }



    @Override
    public void initClick(int i) {

        if (deviceUserLists != null && deviceUserLists.size() > 0) {
            String strId =deviceUserLists.get(i).getUserId() + "";
            String str =netUser.getStAccount();
            if (strId.equals(str)) {
                ToastUtils.showToast("当前账号登陆中无需切换");
            } else {
                showLoadingDialogNo("正在切换中");
                IMManager.getInstance()
                        .logoutAndClear();
                ResendManager.getInstance()
                        .removeAllResendMessage();
                finishLogout(false);
                toJump(i);

            }
        }

    }


    /**
     * Posts the device ID with the row's stored cookie to qh_login, passing changLogin as the
     * helper's response target and the cookie as the credential for the request.
     */
    private void toJump(int i) {
        String cookie = deviceUserLists.get(i)
                .getCookie();
        HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", DeviceIdHelper.getAndroidId(this));
        OkHttp3Utils.doPostJsonTCookie(this, "/user/qh_login", params, new OkHttp3Utils.Cb(){
            @Override public void onFail(Call call, Exception e) {
                // On failure the dialog is closed and a toast shown; the session logged out in
                // initClick stays logged out.
                dismissLoadingDialogNo(null);
                ToastUtils.showToast("切换失败");
            }

            @Override public void onSuccess(Call call, Response response) throws IOException {
                dismissLoadingDialogNo(null);
                // The success path clears resends and logs out again before any new user data is
                // stored, so the caches written below replace the previous account's entries.
                ResendManager.getInstance()
                        .removeAllResendMessage();
                finishLogout(false);
                ToastUtils.showToast("登陆成功");
                netUser.setStAccount(changLogin.getStAccount());
                netUser.setAvatar_url(changLogin.getPortraitUri());
                netUser.setNickname(changLogin.getNickname());
                UserCache userCache = new UserCache(getApplicationContext());
                CountryCache countryCache = new CountryCache(getApplicationContext());
                // The region is fixed at "86", and the country info is looked up for that same
                // region; the remaining fields come from changLogin.
                UserCacheInfo userCacheInfo = new UserCacheInfo(changLogin.getId(), changLogin.getToken(), changLogin.getPhone(), "", "86", countryCache.getCountryInfoByRegion("86"), changLogin.getStAccount());
                userCacheInfo.setStAccount(changLogin.getStAccount());
                userCacheInfo.setName(changLogin.getNickname());
                userCacheInfo.setPortraitUri(changLogin.getPortraitUri());
                userCache.saveUserCache(userCacheInfo);
                NetUserCache usercache = new NetUserCache(getApplicationContext());
                usercache.saveUserCache(netUser);
                IMManager.getInstance()
                        .connectIM(changLogin.getToken(), true, false, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // The row's cookie is saved under "cookie_set" as a one-element
                                // set with commit, which writes synchronously and returns whether
                                // it succeeded. While commit returns false, the loop logs, sleeps
                                // 100 ms and retries on the callback's thread. Only after a
                                // successful write does it open MainActivity for the new user id.
                                boolean updateSuccessful = getSharedPreferences("net", MODE_PRIVATE).edit()
                                        .putStringSet("cookie_set", Collections.singleton(cookie))
                                        .commit();
                                boolean waiting = true;
                                while (waiting){
                                    if (updateSuccessful) {
                                        toMain(changLogin.getId());
                                        waiting=false;
                                    } else {
                                        Log.e("TAG", "Failed to commit SharedPreferences");
                                        try {
                                            Thread.sleep(100); // 等待100毫秒
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        updateSuccessful = getSharedPreferences("net", MODE_PRIVATE).edit()
                                                .putStringSet("cookie_set", Collections.singleton(cookie))
                                                .commit();
                                    }
                                }

                            }

                            /**
                             * 登录失败的回调
                             */
                                        @Override
                            public void onFail(int i) {
                                ToastUtils.showToast("");
                            }
                        });
            }
        } ,changLogin,cookie);

    }




    @Override
    public void initClickDel(int i) {
        // Uses the same active-account check as initClick, so the signed-in account cannot be
        // deleted. Any other row gets a confirmation popup with "否" for no and "是" for yes.
        if (deviceUserLists != null && deviceUserLists.size()>0) {
            DeviceUserList.ResultBean deviceL = deviceUserLists.get(i);

            String strId =deviceL.getUserId() + "";
            String str =netUser.getStAccount();
            if (strId.equals(str)) {
                ToastUtils.showToast("当前账号登陆中，不能删除");
            } else {
                new XPopup.Builder(this)
                        .asConfirm("", "确定删除该账号？", "否", "是",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // deviceL was read before this removal, so the delete
                                        // request still targets the tapped row. The success toast
                                        // is shown right away, without waiting for the server
                                        // reply.
                                        deviceUserLists.remove(i);
                                        mAdapter.setList(deviceUserLists);
                                        deleteDeviceAccount(deviceL);
                                        showToast("删除成功");
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                }, false)
                        .show();
            }
        }
    }



    /**
     * Sends the row's own id, not its userId, as deviceUserId. Both callbacks are empty, so a
     * server failure is not reflected in the already-updated list.
     */
    private void deleteDeviceAccount(DeviceUserList.ResultBean devic) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceUserId", devic.getId() + "");
        OkHttp3Utils.doPostString(this, "/user/del_device_user", params, new OkHttp3Utils.CF(){
            @Override public void onFail(Call call, Exception e) {

            }

            @Override public void onSuccess(Call call, BaseString baseString) throws IOException {

            }
        });
    }
}
