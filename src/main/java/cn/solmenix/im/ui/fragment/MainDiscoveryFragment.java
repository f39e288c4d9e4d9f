/*
 * Builds the discovery tab, routes taps on its entry rows to the matching activities, and hides
 * the applet and shopping rows for one specific account ID. Building the view also requests a shop
 * token from "/misc/get_dmk_token" and keeps it in a field. The shopping row needs that token and
 * asks for it again while it is still null. Each resume posts the user's stored OA token to
 * "/oa/validate_info" and saves the returned value back into the user cache. The host calls
 * setCircleNoRead to show or hide the friend-circle unread avatar.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.solmenix.im.R;
import cn.solmenix.im.model.ChatRoomResult;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.FriendCircleUnreadDTO;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.AppletActivity;
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.ConventionCenterActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.ScanActivity;
import cn.solmenix.im.ui.activity.SellQuicklyActivity;
import cn.solmenix.im.ui.activity.ShakeActivity;
import cn.solmenix.im.ui.activity.find.NearbyActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.viewmodel.AppViewModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Main tab discovery page.
 */

public class MainDiscoveryFragment extends BaseFragment {

    private List<ChatRoomResult> latestChatRoomList;
    private AppViewModel appViewModel;

    private RelativeLayout unreadRv;
    private ImageView unreadIv;
    private SettingItemView applet;
    private String token;
    private BaseActivity baseActivity;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_discovery;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        findView(R.id.si_find_friend_circle, true);//friend circle
        findView(R.id.sv_find_fujin, true);//nearby
        findView(R.id.sv_find_yao, true);//shake
        findView(R.id.si_find_sao, true);//scan
        findView(R.id.sv_find_buy, true);//shop
        findView(R.id.si_find_sight, true);//camera
        findView(R.id.sv_sell_quickly, true);//sell quickly
        // These two views are kept in fields because setCircleNoRead toggles and fills them long
        // after view setup.
        unreadRv = (RelativeLayout) findView(R.id.rv_friend_circle_unread);
        unreadIv = (ImageView) findView(R.id.iv_friend_circle_unread);

        applet = (SettingItemView) findView(R.id.sv_find_applet, true);
        findView(R.id.si_find_video, true);
        // The host must be a MainActivity, or this cast throws ClassCastException; getToken and
        // onClick read netUser and netUserCache through this field.
        baseActivity = (MainActivity) getActivity();
        //Hide the applet and shopping entries for this account.
        if (super.netUserCache.getMenlingId().equals("295193456")) {
            applet.setVisibility(View.GONE);
            findView(R.id.sv_find_buy).setVisibility(View.GONE);
        }

        // The token arrives asynchronously, so it can still be null when the user first taps the
        // shopping row.
        initMethod();
    }

    /**
     * Posts an empty parameter map and stores the result string as the shop token. A failure is
     * ignored and leaves the token null, so the next tap on the shopping row retries the request.
     */
    private void initMethod() {
        HashMap params = new HashMap<>();
        OkHttp3Utils.doPostString(getContext(), "/misc/get_dmk_token", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {
                token = result.getResult();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The OA token is revalidated on every return to this tab, not just once per view
        // creation.
        getToken();

    }


    /**
     * Sends the current OA token, replaces it with the server's result and saves the whole netUser
     * through netUserCache so later reads see the new value. On failure the old token is kept.
     */
    private void getToken() {
        HashMap params = new HashMap<>();
        params.put("token", ((BaseActivity) baseActivity).netUser.getOaToken());

        OkHttp3Utils.doPostString(getContext(), "/oa/validate_info", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {
                ((BaseActivity) baseActivity).netUser.setOaToken(result.getResult());
                ((BaseActivity) baseActivity).netUserCache.saveUserCache(((BaseActivity) baseActivity).netUser);
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    @Override
    protected void onInitViewModel() {
        super.onInitViewModel();
    }

    @Override
    protected void onClick(View rootView, int viewId) {
        Intent intent;
        switch (viewId) {
            case R.id.si_find_friend_circle:    // Friend circle
                startActivity(new Intent(getActivity(), FriendCircleActivity.class));
                break;
            case R.id.sv_find_fujin:            // Nearby people
                startActivity(new Intent(getActivity(), NearbyActivity.class));
                break;
            case R.id.sv_find_yao:              // Shake
                startActivity(new Intent(getActivity(), ShakeActivity.class));
                break;
            case R.id.si_find_sao:              // Scan
                startActivity(new Intent(getActivity(), ScanActivity.class));
                break;
            case R.id.sv_find_buy:              // Shopping
                // Until the token has arrived, a tap only restarts the fetch and opens nothing, so
                // the user has to tap again after it succeeds.
                if (token == null) {
                    initMethod();
                    break;
                }
                // The web page receives the user's account and the shop token as query parameters,
                // together with a title extra for the page header.
                intent = new Intent(getActivity(), AppletWebViewActivity.class);
                intent.putExtra("title", "购物");
                intent.putExtra("url", "https://m.shop.example/muser/AppInterface/autoLoginApp?userId=" + ((BaseActivity) baseActivity).netUser.getStAccount() + "&token=" + token);
                startActivity(intent);
                break;
            case R.id.si_find_video:            // Video
                startActivity(new Intent(getActivity(), ConventionCenterActivity.class));
                break;
            case R.id.sv_find_applet:            // Applet
                startActivity(new Intent(getActivity(), AppletActivity.class));
                break;
            case R.id.sv_sell_quickly:          // Sell quickly
                startActivity(new Intent(getActivity(), SellQuicklyActivity.class));
                break;
            // Any other id, including rows registered above without a case here, does nothing.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A non-empty head URL shows the unread container and loads the portrait into it, and any
     * other value hides the container. The argument must be non-null, and onInitView must already
     * have run, or the unread views are still null.
     */
    public void setCircleNoRead(FriendCircleUnreadDTO friendCircleUnreadDTO) {
        if (StringUtil.isNotEmpty(friendCircleUnreadDTO.getHeardUrl())) {
            unreadRv.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayUserPortraitImage(friendCircleUnreadDTO.getHeardUrl(), unreadIv);
        } else {
            unreadRv.setVisibility(View.GONE);
        }
    }
}
