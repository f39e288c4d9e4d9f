/*
 * Base screen for choosing contacts or groups. It wires a shared bottom bar whose three buttons
 * pass a numeric action code to subclasses, shows a selection summary built from group and user
 * counts, and lets subclasses decide whether the search box appears. Subclasses override the empty
 * hooks and call updateBottomCount or showBottomSelectedCount as the selection changes. onCreate
 * must run first, because both of those methods use views that it looks up.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;

import java.util.ArrayList;

/**
 * 选择好友,群组等业务使用的父Activity, 用于编辑选择
 */
public class EditorSelectBaseActivity extends TitleAndSearchBaseActivity {

    private TextView tvSelectCount;
    private TextView tvConfirm;
    private View bottomLayout;
    /**
     * Holds the code of the last bottom button pressed; each listener below sets it before passing
     * it on.
     */
    private int type;
    private TextView tv_add_label_friends;
    private TextView tv_delete_label_friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_select_base_layout);
        tvSelectCount = (TextView) findViewById(R.id.tv_search_count);
        tvConfirm = (TextView) findViewById(R.id.tv_search_confirm);
        tv_add_label_friends = (TextView) findViewById(R.id.tv_add_label_friends);
        tv_delete_label_friends = (TextView) findViewById(R.id.tv_delete_label_friends);
        // The confirm button starts hidden but still gets its listener below, so a subclass that
        // reveals it will have clicks reach onConfirmClick with code 0.
        tvConfirm.setVisibility(View.GONE);
        bottomLayout = findViewById(R.id.select_bottom_layout);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                onConfirmClick(type);
            }
        });
        tv_add_label_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                onConfirmClick(type);
            }
        });
        tv_delete_label_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                onConfirmClick(type);
            }
        });

        tvSelectCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectedDetail();
            }
        });
        // Searching is opt-in; with the default false result the search field from the parent
        // layout is hidden.
        if (!isSearchable())
            getSearchTextView().setVisibility(View.GONE);
    }

    /**
     * When asked to show, the bar appears only if the count label already holds text, so a call
     * before updateBottomCount has set a summary keeps the bar hidden.
     */
    protected void showBottomSelectedCount(boolean isShow) {
        if (isShow) {
            if (!TextUtils.isEmpty(tvSelectCount.getText().toString()))
                bottomLayout.setVisibility(View.VISIBLE);
            else bottomLayout.setVisibility(View.GONE);
        } else
            bottomLayout.setVisibility(View.GONE);
    }

    protected boolean isSearchable() {
        return false;
    }

    @Override
    public void onSearch(String keyWord) {

    }

    protected void updateBottomCount(int groupCount, int userCount) {
        String seal_selected_contacts_count = getString(R.string.seal_selected_contacts_count);
        String seal_selected_only_group = getString(R.string.seal_selected_only_group);
        String seal_selected_groups_count = getString(R.string.seal_selected_groups_count);
        // With nothing selected, the bar is hidden and the label keeps its old text.
        if (groupCount == 0 && userCount == 0) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        String text;

        // The format depends on which counts are non-zero. For example, 0 groups and 3 users uses
        // the contacts-only string with 3, while 2 groups and 3 users uses the combined string
        // with arguments (3, 2), user count first.
        if (groupCount == 0 && userCount > 0) {
            text = String.format(seal_selected_contacts_count, userCount);
        } else if (groupCount > 0 && userCount == 0) {
            text = String.format(seal_selected_only_group, groupCount);
        } else {
            text = String.format(seal_selected_groups_count, userCount, groupCount);
        }
        tvSelectCount.setText(text);
    }

    protected void onSelectedDetail() {

    }

    /**
     * @param type 0: 确认, 1: 添加标签好友, 2: 删除标签好友
     */
    protected void onConfirmClick(int type) {

    }

    protected void onConfirmClicked(ArrayList<String> selectIds, ArrayList<String> selectGroups , int type) {

    }


}
