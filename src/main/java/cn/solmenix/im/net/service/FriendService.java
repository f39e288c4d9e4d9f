/*
 * Declares friend endpoints for the proxy creator. The friend list is a GET without arguments; the
 * other methods POST a body the caller builds. Each returns a LiveData whose value is null on
 * failure.
 */
package cn.solmenix.im.net.service;

import androidx.lifecycle.LiveData;

import java.util.List;

import cn.solmenix.im.db.model.FriendDescription;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.model.AddFriendResult;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator.Api;
import okhttp3.RequestBody;

/**
 * 好友相关接口（由 RetrofitProxyServiceCreator 实现）
 */
public interface FriendService {
    /**
     * The list's element type is taken from this generic return type when parsing.
     */
    @Api(method = "GET", path = SealTalkUrl.GET_FRIEND_ALL)
    LiveData<Result<List<FriendShipInfo>>> getAllFriendList();

    @Api(path = SealTalkUrl.DELETE_FREIND)
    LiveData<Result> deleteFriend(RequestBody body);

    @Api(path = SealTalkUrl.GET_FRIEND_DESCRIPTION)
    LiveData<Result<FriendDescription>> getFriendDescription(RequestBody body);

    @Api(path = SealTalkUrl.INVITE_FRIEND)
    LiveData<Result<AddFriendResult>> inviteFriend(RequestBody body);
}
