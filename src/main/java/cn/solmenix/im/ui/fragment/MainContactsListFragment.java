/*
 * Shows the friend list as one-line rows and keeps a static list of friends and groups for a share
 * panel. The observers registered in onInitViewModel write to the adapter and empty view created
 * in onInitView, so those must exist before results arrive. Friends come from
 * MainContactsListViewModel and contact groups from UserTask, and they arrive separately. Each
 * arrival replaces its own list and rebuilds the shared list from both, so the share list holds
 * whatever of each has loaded so far.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendDetailInfo;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.db.model.FriendsAndGroupsListInfo;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

/**
 * 通讯录页签: 好友列表, 点击进入好友详情; 好友和通讯录中的群组加载后放进分享面板用的列表
 */
public class MainContactsListFragment extends BaseFragment {
    /**
     * 分享面板用的好友和群组列表
     */
    public static List<FriendsAndGroupsListInfo> friendsAndGroupsListInfos = new ArrayList<>();

    /**
     * Friends in display order; adapter position i is friends.get(i).
     */
    private final List<FriendShipInfo> friends = new ArrayList<>();
    /**
     * Groups are used only to build the share list and are never shown in the RecyclerView.
     */
    private final List<GroupEntity> groups = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_contacts_list;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        RecyclerView recyclerView = findView(R.id.rv_main_contacts);
        emptyView = findView(R.id.tv_main_contacts_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Uses the platform one-line item layout, so the name goes into
                // android.R.id.text1.
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The user is captured for the click listener; when a recycled holder is rebound,
                // its listener is replaced with the new row's friend.
                FriendDetailInfo user = friends.get(position).getUser();
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(shownName(friends.get(position)));
                holder.itemView.setOnClickListener(v -> NetworkUtils.linkToUserDetail(getContext(), user.getId()));
            }

            @Override
            public int getItemCount() {
                return friends.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onInitViewModel() {
        MainContactsListViewModel viewModel = ViewModelProviders.of(this).get(MainContactsListViewModel.class);
        // Only successful results that carry data replace the list, so loading or error states
        // keep showing the previous rows.
        viewModel.getLoadAllFriendInfoResult().observe(getViewLifecycleOwner(), resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                friends.clear();
                friends.addAll(resource.data);
                adapter.notifyDataSetChanged();
                // The empty view appears only when a successful load returns zero friends.
                emptyView.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
                fillShareList();
            }
        });
        viewModel.loadAllFriendInfo();
        // Groups load independently. Any result with data replaces the groups, whatever its
        // status.
        new UserTask(requireContext()).getContactGroupList().observe(getViewLifecycleOwner(), resource -> {
            if (resource.data != null) {
                groups.clear();
                groups.addAll(resource.data);
                fillShareList();
            }
        });
    }

    /**
     * 有备注显示备注, 否则显示昵称
     */
    private static String shownName(FriendShipInfo friend) {
        // A null or empty display name falls back to the user's nickname; a non-empty one is
        // returned as it is.
        String name = friend.getDisplayName();
        return TextUtils.isEmpty(name) ? friend.getUser().getNickname() : name;
    }

    /**
     * Builds a fresh list and assigns it at the end, so the static field switches from the old
     * list to the complete new one. Friends come first with type 1, then groups with type 2.
     */
    private void fillShareList() {
        List<FriendsAndGroupsListInfo> list = new ArrayList<>();
        for (FriendShipInfo friend : friends) {
            list.add(new FriendsAndGroupsListInfo(friend.getUser().getId(), 1, shownName(friend), friend.getUser().getPortraitUri()));
        }
        for (GroupEntity group : groups) {
            list.add(new FriendsAndGroupsListInfo(group.getId(), 2, group.getName(), group.getPortraitUri()));
        }
        friendsAndGroupsListInfos = list;
    }
}
