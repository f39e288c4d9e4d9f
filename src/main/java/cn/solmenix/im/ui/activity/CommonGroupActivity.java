/*
 * Shows the groups the current user shares with another user, built from two JSON strings passed
 * in the launching Intent. onCreate parses the "user" extra into a UserInfo and the "groupList"
 * extra into a list of GroupDTO, then initView attaches MyAdapter, which reads that list field
 * directly. Each row reuses the transfer-user item layout to show the group portrait and name, and
 * tapping a row opens that group's conversation screen.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.DTO.GroupDTO;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;

import java.lang.reflect.Type;
import java.util.List;

public class CommonGroupActivity extends TitleBaseActivity {

    private RecyclerView rv;
    private MyAdapter myAdapter;
    /**
     * One Gson instance parses both Intent extras in onCreate.
     */
    private Gson gson = new Gson();
    private UserInfo target;
    private List<GroupDTO> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("我和他共同的群聊");
        Intent intent = getIntent();
        // Both extras are JSON strings; if either is empty the activity is asked to finish.
        String userStr = intent.getStringExtra("user");
        String groupListStr = intent.getStringExtra("groupList");
        if(StringUtil.isEmpty(userStr)||StringUtil.isEmpty(groupListStr)){
            finish();
        }
        target = gson.fromJson(userStr,  UserInfo.class);
        // The anonymous TypeToken subclass keeps the List<GroupDTO> element type, which a plain
        // List.class would lose, so Gson builds GroupDTO objects rather than generic maps.
        Type listType = new TypeToken<List<GroupDTO>>(){}.getType();
        list = gson.fromJson(groupListStr,listType);
        setContentView(R.layout.activity_common_list);
        initView();
    }

    private void initView() {
        rv = (RecyclerView)findViewById(R.id.rv_common);
        myAdapter = new MyAdapter();
        rv.setAdapter(myAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder>{

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = View.inflate(CommonGroupActivity.this, R.layout.item_transfer_user, null);
            MyHolder myHolder = new MyHolder(view);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
            // The click listener is rebuilt on every bind so it captures the group at this
            // position; the conversation is then opened as a GROUP conversation keyed by the group
            // id.
            GroupDTO groupDTO = list.get(i);
            myHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationIdentifier conversationIdentifier = new ConversationIdentifier();
                    conversationIdentifier.setType(Conversation.ConversationType.GROUP);
                    conversationIdentifier.setTargetId(groupDTO.getGroupId());
                    RouteUtils.routeToConversationActivity(v.getContext(), conversationIdentifier);
                }
            });
            ImageLoaderUtils.displayUserPortraitImage(groupDTO.getPortraitUri(), myHolder.imageView);
            myHolder.content.setText(groupDTO.getGroupName());
            // The second text line of the shared row layout has no use for groups, so it is
            // removed from the row's layout.
            myHolder.desc.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // A null list, as when the extra parses to JSON null, shows as zero rows instead of
            // throwing.
            return list==null?0:list.size();
        }
    }


    private class MyHolder extends RecyclerView.ViewHolder{

        LinearLayout item;
        SelectableRoundedImageView imageView;
        TextView content;
        TextView desc;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            item = (LinearLayout)itemView.findViewById(R.id.ll_transfer_user);
            // View.inflate with a null parent drops the root's XML layout parameters, so full
            // width and wrapped height are set here to make each row span the list.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(layoutParams);
            imageView = (SelectableRoundedImageView)itemView.findViewById(R.id.rcit_image);
            content = (TextView)itemView.findViewById(R.id.rcit_user_name);
            desc = (TextView)itemView.findViewById(R.id.rcit_user_id);
        }
    }
}
