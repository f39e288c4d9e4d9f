/*
 * Multi-choice friend list built on EditorSelectBaseActivity. ids and names are parallel lists
 * whose indexes match ListView positions. When the friend load succeeds, ids found in
 * "list_already_check_user_id_list" are checked. The bottom count follows every tap, and the
 * confirm button passes the checked ids, an empty second list and the button type on.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

/**
 * 编辑选择好友: 好友复选列表, "list_already_check_user_id_list" 中的好友初始选中,
 * 底部按钮把选中的 id 和按钮类型交给 onConfirmClicked
 */
public class EditorSelectMultiFriendsActivity extends EditorSelectBaseActivity {
    /**
     * Index i here, in names and in the ListView always refers to the same friend.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView lvSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvSelect = findViewById(R.id.lv_editor_select);
        lvSelect.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        lvSelect.setAdapter(adapter);
        // The first argument to updateBottomCount is always 0 on this screen; only the checked
        // count changes.
        lvSelect.setOnItemClickListener((parent, view, position, id) -> updateBottomCount(0, getCheckedIds().size()));
        ArrayList<String> initIds = getIntent().getStringArrayListExtra("list_already_check_user_id_list");

        MainContactsListViewModel viewModel = ViewModelProviders.of(this).get(MainContactsListViewModel.class);
        viewModel.getLoadAllFriendInfoResult().observe(this, resource -> {
            // Loading and error emissions are ignored; only a successful non-null result fills the
            // list.
            if (resource.status != Status.SUCCESS || resource.data == null) return;
            for (FriendShipInfo info : resource.data) {
                // Entries without a user are skipped in both lists, so the indexes stay aligned.
                if (info.getUser() == null) continue;
                ids.add(info.getUser().getId());
                names.add(SelectMultiFriendsActivity.nameOf(info));
            }
            adapter.notifyDataSetChanged();
            for (int i = 0; i < ids.size(); i++) {
                // Every row is set explicitly, so ids not in the initial list are left unchecked;
                // a null initial list checks nothing.
                lvSelect.setItemChecked(i, initIds != null && initIds.contains(ids.get(i)));
            }
            updateBottomCount(0, getCheckedIds().size());
        });
        viewModel.loadAllFriendInfo();
    }

    private ArrayList<String> getCheckedIds() {
        ArrayList<String> selected = new ArrayList<>();
        // Positions never touched are absent from the array, and get returns false for them;
        // results keep list order.
        SparseBooleanArray checked = lvSelect.getCheckedItemPositions();
        for (int i = 0; i < ids.size(); i++) {
            if (checked.get(i)) selected.add(ids.get(i));
        }
        return selected;
    }

    @Override
    protected void onConfirmClick(int type) {
        onConfirmClicked(getCheckedIds(), new ArrayList<>(), type);
    }
}
