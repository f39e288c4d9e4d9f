/*
 * Base for screens that pick several friends, and optionally groups, from one checkable list.
 * beans holds the objects and names their labels at matching positions; add appends to both.
 * Subclasses steer it through hooks. isShowGroups and accept decide what is listed,
 * confirmEnabledWhenNoChecked gates an empty confirm, and onSelected or onConfirmClicked receive
 * the result. Groups are added first from the database, then friends as the view model's load
 * arrives.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.db.DBManager;
import cn.solmenix.im.db.dao.GroupDao;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

/**
 * 多选好友(可含群组)的父 Activity, 标题栏 "确定" 后把选中项交给 onSelected / onConfirmClicked
 */
public class SelectMultiFriendsActivity extends TitleBaseActivity {
    /** 列表项: FriendShipInfo 或 GroupEntity */
    protected final List<Object> beans = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Protected so subclasses can read the checked state; getCheckedBeans relies on its positions
     * matching beans.
     */
    protected ListView lvSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_multi_friends);
        lvSelect = findViewById(R.id.lv_select_friends);
        lvSelect.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        lvSelect.setAdapter(adapter);
        getTitleBar().setTitle("选择联系人");
        getTitleBar().setOnBtnRightClickListener("确定", v -> confirm());

        if (isShowGroups()) {
            GroupDao groupDao = DBManager.getInstance(this).getGroupDao();
            // The current value is read once and not observed; a null DAO or a null value lists no
            // groups.
            List<GroupEntity> groups = groupDao == null ? null : groupDao.getContactGroupInfoList().getValue();
            if (groups != null) {
                for (GroupEntity group : groups) add(group, group.getName());
            }
        }
        MainContactsListViewModel viewModel = ViewModelProviders.of(this).get(MainContactsListViewModel.class);
        viewModel.getLoadAllFriendInfoResult().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                for (FriendShipInfo info : resource.data) {
                    // Entries without a user are skipped because nameOf and onSelected both call
                    // getUser() on them.
                    if (info.getUser() != null && accept(info)) add(info, nameOf(info));
                }
            }
        });
        viewModel.loadAllFriendInfo();
    }

    private void add(Object bean, String name) {
        beans.add(bean);
        // A null name becomes an empty string, so every row has text and positions stay aligned
        // with beans.
        names.add(name == null ? "" : name);
        adapter.notifyDataSetChanged();
    }

    public static String nameOf(FriendShipInfo info) {
        // The display name is used when non-empty, otherwise the user's nickname.
        return TextUtils.isEmpty(info.getDisplayName()) ? info.getUser().getNickname() : info.getDisplayName();
    }

    /** 是否同时列出通讯录中的群组 */
    protected boolean isShowGroups() {
        return false;
    }

    /** 是否列出该好友 */
    protected boolean accept(FriendShipInfo info) {
        return true;
    }

    /** 没有选中时 "确定" 是否可用 */
    public boolean confirmEnabledWhenNoChecked() {
        return false;
    }

    protected List<Object> getCheckedBeans() {
        List<Object> selected = new ArrayList<>();
        // Positions never checked read false from the SparseBooleanArray, so only checked rows are
        // collected, in list order.
        SparseBooleanArray checked = lvSelect.getCheckedItemPositions();
        for (int i = 0; i < beans.size(); i++) {
            if (checked.get(i)) selected.add(beans.get(i));
        }
        return selected;
    }

    private void confirm() {
        List<Object> selected = getCheckedBeans();
        // With nothing checked, confirm stops here unless a subclass returns true from
        // confirmEnabledWhenNoChecked.
        if (selected.isEmpty() && !confirmEnabledWhenNoChecked()) return;
        onSelected(selected);
    }

    /** 默认: 好友 id 和群组 id 分别交给 onConfirmClicked */
    protected void onSelected(List<Object> selected) {
        ArrayList<String> selectIds = new ArrayList<>();
        ArrayList<String> selectGroups = new ArrayList<>();
        for (Object bean : selected) {
            // Anything that is not a FriendShipInfo is cast to GroupEntity, which holds because
            // add is only ever called with those two types.
            if (bean instanceof FriendShipInfo) selectIds.add(((FriendShipInfo) bean).getUser().getId());
            else selectGroups.add(((GroupEntity) bean).getId());
        }
        // The third list is always empty on this default path.
        onConfirmClicked(selectIds, selectGroups, new ArrayList<>());
    }

    /**
     * Empty by default; subclasses override it to act on the chosen ids.
     */
    protected void onConfirmClicked(ArrayList<String> selectIds, ArrayList<String> selectGroups, ArrayList<String> checkedInitGroupList) {
    }
}
