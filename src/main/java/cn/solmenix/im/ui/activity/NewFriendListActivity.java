/*
 * Shows the friendship list with each request's note, and agrees to a request when its row is
 * tapped. The GET fills requests, and the success callback builds one row string per request into
 * rows, in the same order. A tap looks up the request at that position and posts its user id to
 * the agree endpoint.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.utils.OkHttp3Utils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 新的朋友: 列出 friendship/all 的好友关系及附言, 点击一项即同意(friendship/agree)
 */
public class NewFriendListActivity extends TitleBaseActivity {
    /** friendship/all 的一项 */
    public static class FriendRequest {
        public String message;
        public FriendUser user;
    }

    public static class FriendUser {
        public String id;
        public String nickname;
    }

    private final List<FriendRequest> requests = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_list);
        getTitleBar().setTitle("新的朋友");
        ListView lvRequests = findViewById(R.id.lv_new_friends);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lvRequests.setAdapter(adapter);
        lvRequests.setOnItemClickListener((parent, view, position, id) -> agree(requests.get(position)));
        OkHttp3Utils.doGetList(this, "/" + SealTalkUrl.GET_FRIEND_ALL, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                for (FriendRequest request : requests) {
                    // A missing user gives an empty name; nickname "Lee" with message "hi" becomes
                    // "Lee: hi", and a null message leaves just "Lee".
                    String name = request.user == null ? "" : request.user.nickname;
                    rows.add(request.message == null ? name : name + ": " + request.message);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, requests, FriendRequest.class);
    }

    private void agree(FriendRequest request) {
        // A row without a user has no id to send, so tapping it does nothing.
        if (request.user == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendId", request.user.id);
        OkHttp3Utils.doPostString(this, "/" + SealTalkUrl.ARGEE_FRIENDS, params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString res) {
                // Only a toast follows; the row stays in the list after agreeing.
                showToast("已添加");
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        });
    }
}
