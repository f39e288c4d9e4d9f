/*
 * Lets the user pick one of the accounts saved on the device, then switch to it or delete it. The
 * list comes from NetUserCache and the current account is highlighted. To switch, the app logs out
 * and then either logs in through LoginViewModel with the stored account and password, or replays
 * a stored cookie to "/user/qh_login", saves the new user caches, reconnects IM and opens
 * MainActivity. The isSwitchingAccount flag is shared by initClick, toJump and the login observer,
 * and decides whether a login result leads to MainActivity or is ignored.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ResultCallback;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.ChangeLogin;
import cn.solmenix.im.model.DeviceUserList;
import cn.solmenix.im.model.LoginResult;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.CountryCache;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.adapter.ChangeAccountListAdapter;
import cn.solmenix.im.ui.interfaces.ChangeAccountActivityL;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.sputils.SPUtil;
import cn.solmenix.im.viewmodel.LoginViewModel;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import io.rong.imkit.feature.resend.ResendManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class ChangeAccountActivity extends TitleBaseActivity implements ChangeAccountActivityL {


    /**
     * Saved accounts shown by the adapter; positions passed to initClick, initClickDel and toJump
     * index into this list, so it must stay in step with the adapter.
     */
    private List<NetUser> list = new ArrayList<>();
    private LoginViewModel loginViewModel;
    private Button changge_login, bt_delete;
    private ChangeAccountListAdapter mAdapter;
    private RecyclerView mRecycle;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Passed to the cookie login request and read in its success callback to decide whose profile
     * and token get cached.
     */
    private ChangeLogin.ResultBean changLogin = new ChangeLogin.ResultBean();
    private LoginResult loginResult = new LoginResult();
    NetUserCache netUserCache;
    private final Handler handler = new Handler();
    /**
     * True while a fallback login back into the current account is in progress, so that login's
     * result is swallowed instead of opening MainActivity.
     */
    private boolean isSwitchingAccount = false;
    private ArrayList<DeviceUserList.ResultBean> deviceUserLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("切换账号");
        setContentView(R.layout.activity_change_account);
        mRecycle = findViewById(R.id.recycler_view_select_tip);
        netUserCache = new NetUserCache(this);
        changge_login = findViewById(R.id.changge_login);
        bt_delete = findViewById(R.id.bt_delete);
        // The view models must exist before initData runs, because the adapter's click callbacks
        // go into initClick and toJump, which use loginViewModel.
        onInitViewModel();
        initData();
    }


    public void initData() {
        // Builds the adapter from the cached account list; setClick runs last because it needs
        // both list and mAdapter.
        list = netUserCache.getUserCasheList();
        mAdapter = new ChangeAccountListAdapter(this, list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(layoutManager);
        mRecycle.setAdapter(mAdapter);
        setClick();
    }

    /**
     * Scans the list for the entry whose id equals the current user id and marks that row as
     * selected, for example selecting row 2 when the third entry matches. The scan stops without
     * marking anything at the first entry with a null id, or when the list is null or empty.
     */
    public void setClick() {

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == null) {
                    return;
                }
                if (list.get(i).getId().equals(netUserCache.getCurrentUserId())) {
                    mAdapter.setmPosition(i, true);
                    mAdapter.notifyDataSetChanged();
                    return;
                }

            }
        }
    }

    //ViewModel 初始化
    protected void onInitViewModel() {

        this.userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getLoginResult().observe(this, new Observer<Resource<String>>() {


            @Override
            public void onChanged(Resource<String> status) {
                // LOADING results are ignored; only final success or failure states act.
                if (status.status == Status.SUCCESS) {
                    // A success that belongs to the fallback login just clears the flag, so the
                    // user stays here instead of being sent to MainActivity.
                    if (isSwitchingAccount) {
                        // 正在进行切换账号
                        isSwitchingAccount = false;
                        return;
                    }
                    showToast("登录成功");
                    toMain(status.data);
                } else if (status.status != Status.LOADING) {
                    showToast(status.message);
                    if (isSwitchingAccount) {
                        isSwitchingAccount = false;
                        return;
                    }
                    // The loop does not break, so every entry whose id matches the current user
                    // triggers its own toJump.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equals(userCache.getCurrentUserId())) {
                            isSwitchingAccount = true;
                            toJump(i);
                        }
                    }
                }
            }
        });
    }

    private void toMain(String userId) {
        // Closes any running MainActivity first, so only one instance remains after the switch,
        // opened with the new userId extra.
        MainActivity.finishMainActivity();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }


    public void finishLogout(boolean isAccountDeleted) {
        // Pending resend messages are cleared before the logout request so they are not sent under
        // the next account.
        ResendManager.getInstance().removeAllResendMessage();
        logout(isAccountDeleted);
    }

    /**
     * 登出操作
     */
    private void logout(boolean isAccountDeleted) {
        // Deletes the account when isAccountDeleted is true and otherwise logs out normally;
        // nothing happens if the view model is not yet set.
        if (userInfoViewModel != null) {
            if (isAccountDeleted) {
                userInfoViewModel.accountDelete();
            } else {
                userInfoViewModel.logout();
            }
        }
    }


    /**
     * 点击哪个位置，就切换到对应账号
     */
    @Override
    public void initClick(int position) {
        if (list != null && list.size() > 0) {
            NetUser netUser = list.get(position);
            Log.e("dddd", "userCache.getCurrentUserId()         " + userCache.getCurrentUserId());
            // The current account is compared through userCache, while the list highlight in
            // setClick uses netUserCache.
            if (netUser.getId().equals(userCache.getCurrentUserId())) {
                ToastUtils.showToast("当前账号登陆中无需切换");
            } else {
                //正在切换
                showLoadingDialogNo("正在切换中");
                ResendManager.getInstance().removeAllResendMessage();
                // Logs out first, then clears the flag so that this login's success opens
                // MainActivity rather than being treated as a fallback.
                finishLogout(false);
                isSwitchingAccount = false;
                toJump(position);
            }
        }
    }

    private void toJump(int position) {
        // An entry with a non-empty account and password logs in through the view model, "2", "2"
        // arguments included, and the result reaches the observer in onInitViewModel. Otherwise
        // the stored cookie is used.
        if (list.get(position).getStAccount() != null && !list.get(position).getStAccount().equals("") && list.get(position).getPassword() != null && !list.get(position).getPassword().equals("")) {
            loginViewModel.login(list.get(position).getStAccount(), list.get(position).getPassword(), "2", "2");
        } else {
            // Cookies are read from a preferences file named after the user id, stored under a key
            // equal to that id.
            SharedPreferences pref = getSharedPreferences(netUser.getId(), MODE_PRIVATE);
            Set<String> getSetData = pref.getStringSet("" + netUser.getId(), null);
            // With no stored cookie there is no way to log in silently, so every task is cleared
            // and the login page opens in a fresh task.
            if (getSetData == null) {
                dismissLoadingDialogNo(null);
                ToastUtils.showToast("请您重新登陆一次",3000);
                MainActivity.finishMainActivity();
                finishAffinity();
                Intent intent = new Intent(ChangeAccountActivity.this, LoginNewPageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
            String finalCookie = "";
            // Keeps the last value the set iterates over; a set with one element yields that
            // element.
            for (String getValue : getSetData) {
                finalCookie = getValue;
            }
            String finalCookie1 = finalCookie;
            OkHttp3Utils.doGet(this, "/user/qh_login", new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                    dismissLoadingDialogNo(null);
                    ToastUtils.showToast("切换失败");
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // On success the caches are rewritten before reconnecting IM. If changLogin's
                    // account matches netUser's, the id, token, avatar and nickname come from
                    // changLogin; otherwise netUser's own values are reused. Region "86" is always
                    // stored.
                    dismissLoadingDialogNo(null);
                    ResendManager.getInstance().removeAllResendMessage();
                    finishLogout(false);
                    ToastUtils.showToast("登陆成功");
                    if (changLogin.getStAccount().equals(netUser.getStAccount())) {
                        netUser.setStAccount(changLogin.getStAccount());
                        netUser.setAvatar_url(changLogin.getPortraitUri());
                        netUser.setNickname(changLogin.getNickname());
                        UserCache userCache = new UserCache(getApplicationContext());
                        CountryCache countryCache = new CountryCache(getApplicationContext());
                        UserCacheInfo userCacheInfo = new UserCacheInfo(changLogin.getId(), changLogin.getToken(), netUser.getMobile(), netUser.getPassword(), "86", countryCache.getCountryInfoByRegion("86"), changLogin.getStAccount());
                        userCacheInfo.setStAccount(changLogin.getStAccount());
                        userCacheInfo.setName(changLogin.getNickname());
                        userCache.saveUserCache(userCacheInfo);

                        NetUserCache netUserCache = new NetUserCache(getApplicationContext());
                        netUserCache.saveUserCache(netUser);
                        SPUtil.put(getApplicationContext(), "phone", "" + netUser.getMobile());
                    } else {
                        netUser.setStAccount(netUser.getStAccount());
                        netUser.setAvatar_url(netUser.getAvatar_url());
                        netUser.setNickname(netUser.getNickname());
                        UserCache userCache = new UserCache(getApplicationContext());
                        CountryCache countryCache = new CountryCache(getApplicationContext());
                        UserCacheInfo userCacheInfo = new UserCacheInfo(netUser.getId(), netUser.getToken(), netUser.getMobile(), netUser.getPassword(), "86", countryCache.getCountryInfoByRegion("86"), netUser.getStAccount());

                        userCacheInfo.setStAccount(netUser.getStAccount());
                        userCacheInfo.setName(netUser.getNickname());
                        userCache.saveUserCache(userCacheInfo);

                        NetUserCache netUserCache = new NetUserCache(getApplicationContext());
                        netUserCache.saveUserCache(netUser);
                        SPUtil.put(getApplicationContext(), "phone", "" + netUser.getMobile());
                    }
                    // IM connects with the token of the list entry at this position, and
                    // MainActivity opens only after the IM connection succeeds.
                    IMManager.getInstance().connectIM(list.get(position).getToken(), true, false, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String userId) {
                            SharedPreferences sharedPreferences = ChangeAccountActivity.this.getSharedPreferences("net", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Stores the replayed cookie as the single "cookie_set" entry in the
                            // "net" preferences for later requests.
                            editor.putStringSet("cookie_set", Collections.singleton(finalCookie1));
                            boolean success = editor.commit();
                            boolean tag = true;
                            // commit() is retried every 100 ms until it returns true, so
                            // MainActivity never starts before the cookie has been written.
                            while (tag) {
                                if (success) {
                                    // 数据提交成功
                                    toMain(list.get(position).getId());
                                    tag = false;
                                } else {
                                    // 数据提交失败
                                    Log.e("TAG", "Failed to commit SharedPreferences");
                                    try {
                                        Thread.sleep(100); // 休眠 100 毫秒
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    success = editor.commit();
                                }
                            }
                        }

                        @Override
                        public void onFail(int i) {
                            // The IM connect failure shows a toast only; the caches written above
                            // stay as they are.
                            ToastUtils.showToast("切换失败");
                        }
                    });
                }
            }, changLogin, finalCookie);
        }
    }


    /**
     * 点击删除对应账号
     */
    @Override
    public void initClickDel(int position) {
        if (list != null && list.size() > 0) {
            NetUser netUser = list.get(position);
            // The signed-in account cannot be removed here; only other accounts reach the
            // confirmation popup.
            if (netUser.getId().equals(userCache.getCurrentUserId())) {
                // userCache.getCurrentUserId() 当前账号标识
                ToastUtils.showToast("不能删除当前登录的账号");
            } else {
                new XPopup.Builder(this).asConfirm("", "确定删除账号" + list.get(position).getStAccount() + "吗？删除后将无法快捷登录", "否",
                        "是", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Removes the entry from userCache and reloads the whole list from
                                // there, so list and adapter are replaced together and later
                                // positions match the rows on screen.
                                userCache.deleteUserCacheList(netUser);
                                List<NetUser> deleteList = userCache.getUserCasheList();
                                list = deleteList;
                                mAdapter.setList(deleteList);
                                showToast("删除成功");
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, false, R.layout.confirm_cancel).show();
            }
        }
    }

}
