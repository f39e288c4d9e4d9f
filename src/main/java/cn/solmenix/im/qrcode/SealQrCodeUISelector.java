/*
 * Turns scanned QR text into a navigation and a Resource status held in a LiveData. handleUri
 * classifies the text by scheme, path and authority. Group and pay codes first set loading, then
 * run a network lookup whose callbacks start an activity and post success, or post error with the
 * exception message. User codes open the detail page at once, and any other text gives error with
 * the unrecognized-code string.
 */
package cn.solmenix.im.qrcode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UserDTO;
import cn.solmenix.im.model.GroupLimit;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.ui.activity.ExpansionGroupActivity;
import cn.solmenix.im.ui.activity.red.TranActivity;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 处理扫到的二维码内容（QRCodeManager 生成）：用户二维码打开用户详情并给出 success；
 * 群二维码先读群的收费信息（/group/{id}），免费群发加群请求（group/join）后打开群聊，收费群打开付费加群的收银台（ExpansionGroupActivity），
 * 之后给出 success（加群失败给出 error）；收款二维码按账号查出用户（/user/account）后打开转账（TranActivity，带上金额）并给出 success；
 * 其他内容给出 error，data 为提示文字
 */
public class SealQrCodeUISelector {
    /**
     * Used both to start activities and to make the requests.
     */
    private final Context context;

    public SealQrCodeUISelector(Context context) {
        this.context = context;
    }

    public LiveData<Resource<String>> handleUri(String content) {
        MutableLiveData<Resource<String>> result = new MutableLiveData<>();
        Uri uri = Uri.parse(content);
        boolean own = QRCodeManager.SCHEME.equals(uri.getScheme()) && QRCodeManager.INFO_PATH.equals(uri.getPath());
        // Each id is read only for its matching authority, so at most one of the three is
        // non-null.
        String userId = own && "user".equals(uri.getAuthority()) ? uri.getQueryParameter("u") : null;
        String groupId = own && "group".equals(uri.getAuthority()) ? uri.getQueryParameter("g") : null;
        String account = own && "pay".equals(uri.getAuthority()) ? uri.getQueryParameter("a") : null;
        // Group codes are checked first, then pay codes, then user codes; an empty g or a
        // parameters falls through to the later checks.
        if (!TextUtils.isEmpty(groupId)) {
            // setValue needs the main thread, so handleUri must be called there; observers see
            // loading before any callback.
            result.setValue(Resource.loading(null));
            joinGroup(groupId, result);
        } else if (!TextUtils.isEmpty(account)) {
            result.setValue(Resource.loading(null));
            payTo(account, uri.getQueryParameter("m"), result);
        } else if (userId == null || userId.isEmpty()) {
            // The error data is the localized unrecognized-code text.
            result.setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(),
                    context.getString(R.string.zxing_qr_can_not_recognized)));
        } else {
            // The user case makes no request, so success with the userId is set before returning.
            NetworkUtils.linkToUserDetail(context, userId);
            result.setValue(Resource.success(userId));
        }
        return result;
    }

    /** 收款码: 金额 "0" 表示未设置金额, 转账页不预填 */
    private void payTo(String account, String money, MutableLiveData<Resource<String>> result) {
        // The same UserDTO is passed to doPostJsonT and read in onSuccess, so the id comes from
        // whatever that call fills in.
        UserDTO users = new UserDTO();
        Map<String, String> map = new HashMap<>();
        // The scanned account is sent under the key "phone".
        map.put("phone", account);
        OkHttp3Utils.doPostJsonT(context, SealTalkUrl.USER_ACCOUNT, map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Intent intent = new Intent(context, TranActivity.class);
                intent.putExtra("chartId", users.getId());
                // Any value other than "0", such as "12.5", is passed unchanged; a missing m
                // parameter is already null.
                intent.putExtra("money", "0".equals(money) ? null : money);
                intent.putExtra("success", true);
                context.startActivity(intent);
                // setValue here but postValue in onFail, so this relies on onSuccess being
                // delivered on the main thread.
                result.setValue(Resource.success(users.getId()));
            }

            @Override
            public void onFail(Call call, Exception e) {
                // The error data is the exception message, which can be null.
                result.postValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), e.getMessage()));
            }
        }, users);
    }

    private void joinGroup(String groupId, MutableLiveData<Resource<String>> result) {
        // Passed to doGet and read in onSuccess, so the fee comes from what that call fills in.
        GroupLimit.ResultBean limit = new GroupLimit.ResultBean();
        OkHttp3Utils.doGet(context, "/group/" + groupId, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Only an empty fee or exactly "0.00" counts as free; "5.00" opens the payment
                // screen instead of joining.
                if (!TextUtils.isEmpty(limit.getFee()) && !limit.getFee().equals("0.00")) {
                    // 收费群: 付费加群
                    Intent intent = new Intent(context, ExpansionGroupActivity.class);
                    intent.putExtra("target_id", groupId);
                    intent.putExtra("type", "1");
                    context.startActivity(intent);
                    // Returns so that the free-join request below is not sent for a paid group.
                    result.setValue(Resource.success(groupId));
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("groupId", groupId);
                // The join path gets a leading slash added here, just as the lookup builds
                // "/group/" + id.
                OkHttp3Utils.doPostString(context, "/" + SealTalkUrl.GROUP_JOIN, params, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString response) {
                        // The conversation opens only after the join succeeds; if the join fails,
                        // the user stays on the current screen and the LiveData gets the error.
                        RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.GROUP, groupId, null);
                        result.setValue(Resource.success(groupId));
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        result.postValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), e.getMessage()));
                    }
                });
            }

            @Override
            public void onFail(Call call, Exception e) {
                // When the lookup fails, no join is attempted.
                result.postValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), e.getMessage()));
            }
        }, limit);
    }
}
