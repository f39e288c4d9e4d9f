/*
 * Lists the members of the group in extra "targetId" and returns the tapped one through an
 * EventBus post. The member request fills members, the success callback builds one display name
 * per member into names, and the adapter shows names. A list position therefore indexes both lists
 * alike.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.event.SystemMessageEvent;
import cn.solmenix.im.model.GroupMember;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.utils.OkHttp3Utils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 选择群成员(专属红包领取人): 列出 "targetId" 群的成员, 点选后以 "userId" + "daomenkou" + "名字"
 * 发出 SystemMessageEvent 并关闭
 */
public class MemberMentionedExActivity extends TitleBaseActivity {
    private final List<GroupMember> members = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_mentioned_ex);
        getTitleBar().setTitle("选择领取人");
        ListView lvMembers = findViewById(R.id.lv_group_members);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lvMembers.setAdapter(adapter);
        lvMembers.setOnItemClickListener((parent, view, position, id) -> {
            GroupMember member = members.get(position);
            // The payload is the user id, the literal "daomenkou", then the shown name; for
            // example id "u1" and name "Amy" give "u1daomenkouAmy".
            EventBus.getDefault().post(new SystemMessageEvent(member.getUserId() + "daomenkou" + names.get(position)));
            finish();
        });

        String groupId = getIntent().getStringExtra("targetId");
        // String.valueOf turns a missing extra into "null" rather than throwing, and that text
        // replaces the {group_id} placeholder.
        String path = "/" + SealTalkUrl.GROUP_GET_MEMBER_INFO.replace("{group_id}", String.valueOf(groupId));
        OkHttp3Utils.doGetList(this, path, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                for (GroupMember member : members) {
                    // The group nickname is used when non-empty, otherwise the account name, so
                    // the row text matches what the event sends.
                    names.add(TextUtils.isEmpty(member.getGroupNickName()) ? member.getName() : member.getGroupNickName());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, members, GroupMember.class);
    }
}
