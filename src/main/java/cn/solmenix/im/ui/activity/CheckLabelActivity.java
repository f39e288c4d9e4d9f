/*
 * Shows the user's friend labels and lets them pick, create, rename and delete labels, with
 * friends who have no label shown in a horizontal strip. requestPage fetches two server lists into
 * resultNo and resultList. From resultList it builds checkresultList, one row per label with a
 * comma-joined nickname string, and re-checks rows whose ids are in the static tagIdstList.
 * Create, rename and delete each post to the server, then clear all three lists and call
 * requestPage again; onResume does the same on every return to the screen. When the "tag" extra is
 * "maintags" the screen only browses, so the complete button and the check icons are hidden.
 */
package cn.solmenix.im.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.CheckLabelList;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.LabelList;
import cn.solmenix.im.model.NoLabelList;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.CheckFriendsLabelExpandableListAdapter;
import cn.solmenix.im.ui.adapter.MyAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;
import cn.solmenix.im.utils.xpoputils.CommentLinkPopup;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CheckLabelActivity extends BaseActivity implements CommentLinkInterface {

    private BasePopupView popupView;
    private MyAdapter myAdapter;
    private CheckFriendsLabelExpandableListAdapter adapter;
    private FriendsLabelAdapter friendsLabelAdapter;
    private ExpandableListView exp_friends_label;
    /**
     * Friends without a label, filled by the no_tag_list request and shown in the horizontal strip
     * by myAdapter.
     */
    List<NoLabelList.ResultBean> resultNo = new ArrayList<>();
    /**
     * Labels with their member users, filled by the tag_list request, shown by the expandable list
     * and copied into checkresultList.
     */
    List<LabelList.ResultBean> resultList = new ArrayList<>();
    /**
     * One selectable row per label in resultList, in the same order, shared by reference with
     * friendsLabelAdapter.
     */
    List<CheckLabelList> checkresultList = new ArrayList<>();
    /**
     * Static, so the picked label ids outlive this screen and are re-applied after every reload.
     * The complete button updates the entry of each shown label to match its current check state.
     */
    public static ArrayList<String> tagIdstList = new ArrayList<>();
    /**
     * Holds the "tag" intent extra; only the exact value "maintags" changes behavior.
     */
    private String maintags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_friendlist_check);
        initViewModel();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying before the reload keeps the views from showing old rows while the
        // requests run, and lets the reload start from empty lists. Since onResume follows
        // onCreate, this is also the first load.
        resultList.clear();
        resultNo.clear();
        checkresultList.clear();
        adapter.notifyDataSetChanged();
        myAdapter.notifyDataSetChanged();
        friendsLabelAdapter.notifyDataSetChanged();
        requestPage();
    }

    private void initView() {
        maintags = getIntent().getStringExtra("tag");
        TextView btn_left = (TextView) findViewById(R.id.btn_left);
        TextView tv_complete = (TextView) findViewById(R.id.tv_complete);
        btn_left.setOnClickListener(v -> finish());
        RecyclerView rv_no_label_list = (RecyclerView) findViewById(R.id.rv_no_label_list);
        RecyclerView rv_label_friends = (RecyclerView) findViewById(R.id.rv_label_friends);
        TextView tv_label_add = (TextView) findViewById(R.id.tv_label_add);
        // In browse mode the complete button is hidden, so tagIdstList is never changed from this
        // screen.
        if ("maintags".equals(maintags)) {
            tv_complete.setVisibility(View.INVISIBLE);
        }


        friendsLabelAdapter = new FriendsLabelAdapter(checkresultList, CheckLabelActivity.this);
        rv_label_friends.setAdapter(friendsLabelAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rv_label_friends.setLayoutManager(manager);


        exp_friends_label = (ExpandableListView) findViewById(R.id.exp_friends_label);
        adapter = new CheckFriendsLabelExpandableListAdapter(resultList, CheckLabelActivity.this);
        exp_friends_label.setAdapter(adapter);
        // Group clicks open another screen instead of expanding the group. A label with no users
        // opens the delete screen with only its id; otherwise the editor gets the id plus every
        // member id as strings.
        exp_friends_label.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (resultList.get(groupPosition).getUsers().size() == 0) {

                    Intent intent = new Intent(CheckLabelActivity.this,
                            MultiDeleteFriendsLabelActivity.class);
                    intent.putExtra("tagId", "" + resultList.get(groupPosition).getId());
                    intent.putExtra("type_label", "label");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CheckLabelActivity.this,
                            MultiEditorFriendsLabelActivity.class);
                    intent.putExtra("tagId", "" + resultList.get(groupPosition).getId());
                    List<LabelList.ResultBean.UsersBean> users = resultList.get(groupPosition).getUsers();
                    ArrayList<String> list = new ArrayList<>();
                    for (int j = 0; j < users.size(); j++) {
                        list.add("" + users.get(j).getId());
                    }
                    intent.putStringArrayListExtra("list_already_check_user_id_list",
                            list);
                    intent.putExtra("type_label", "label");
                    startActivity(intent);
                }
                // Returning true marks the click as handled, so the list does not expand or
                // collapse the group itself.
                return true;
            }
        });


        myAdapter = new MyAdapter(resultNo, CheckLabelActivity.this);
        rv_no_label_list.setAdapter(myAdapter);
        LinearLayoutManager manager1 = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        rv_no_label_list.setLayoutManager(manager1);

        tv_label_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup can't be closed by back or by tapping outside. Its own callback sends
                // the typed name to addLabel, and cancel does nothing.
                popupView = new XPopup.Builder(CheckLabelActivity.this)
                        .dismissOnBackPressed(false) // 按返回键是否关闭弹窗
                        .dismissOnTouchOutside(false) // 点击外部是否关闭弹窗
                        .asCustom(new CommentLinkPopup(CheckLabelActivity.this,
                                new CommentLinkInterface() {
                                    @Override
                                    public void sure(String link) {
                                        addLabel(link);
                                    }

                                    @Override
                                    public void cancel(String link) {

                                    }
                                }, "", "新建标签", true, "标签昵称"));
                popupView.show();
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For each shown label, every copy of its id is removed and one is added back only
                // if the label is checked, so ids of labels not on this screen are kept. Example:
                // tagIdstList ["3","3","5"], with label 3 unchecked and label 7 checked, becomes
                // ["5","7"].
                for (int i = 0; i < checkresultList.size(); i++) {
                    String tagId = "" + checkresultList.get(i).getId();
                    tagIdstList.removeAll(Collections.singleton(tagId));
                    if (checkresultList.get(i).getChecked()) {
                        tagIdstList.add(tagId);
                    }
                }
                finish();
            }
        });
    }

    //编辑标签
    private void editorLabel(String label, Integer id) {
        // An empty or null name only shows a toast and sends nothing.
        if (TextUtils.isEmpty(label)) {
            ToastUtils.showToast("标签为空");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("tagName", label);
            params.put("tagId", id + "");
            // Sends the new name with the label id. On failure nothing happens; on success all
            // lists are cleared and reloaded.
            OkHttp3Utils.doPostString(CheckLabelActivity.this,
                    "/friendship/edit_tag", params,
                    new OkHttp3Utils.StringResultCallback() {
                        @Override
                        public void onFail(Call call, Exception e) {

                        }

                        @Override
                        public void onSuccess(Call call, BaseString baseString)
                                throws IOException {
                            resultList.clear();
                            resultNo.clear();
                            checkresultList.clear();
                            adapter.notifyDataSetChanged();
                            requestPage();
                        }
                    });
        }
    }

    /**
     * These do nothing; the popups on this screen are given separate anonymous callbacks.
     */
    @Override
    public void sure(String link) {

    }

    @Override
    public void cancel(String link) {

    }

    //添加标签
    private void addLabel(String label) {
        // Uses the same empty-name rule as editorLabel; a successful add reloads every list so the
        // new label shows up.
        if (TextUtils.isEmpty(label)) {
            ToastUtils.showToast("标签为空");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("tagName", label);
            OkHttp3Utils.doPostString(CheckLabelActivity.this,
                    "/friendship/add_tag", params,
                    new OkHttp3Utils.StringResultCallback() {
                        @Override
                        public void onFail(Call call, Exception e) {

                        }

                        @Override
                        public void onSuccess(Call call, BaseString baseString)
                                throws IOException {
                            resultList.clear();
                            resultNo.clear();
                            checkresultList.clear();
                            adapter.notifyDataSetChanged();
                            requestPage();
                        }
                    });
        }
    }

    /**
     * Sends two independent GET requests whose callbacks can run in either order; each one
     * refreshes only the views backed by its own list.
     */
    private void requestPage() {
        // resultNo is passed as the list the response goes into; onSuccess only redraws the strip.
        OkHttp3Utils.doGetList(CheckLabelActivity.this, "/friendship/no_tag_list",
                new OkHttp3Utils.ResultCallback2() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        // Errors are only logged, leaving the lists as they were, which is empty
                        // after a reload.
                        Log.e("nnf", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onSuccess(Call call, Response response)
                            throws IOException {
                        myAdapter.notifyDataSetChanged();
                    }
                }, resultNo, NoLabelList.ResultBean.class);
        OkHttp3Utils.doGetList(CheckLabelActivity.this, "/friendship/tag_list",
                new OkHttp3Utils.ResultCallback2() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onFail(Call call, Exception e) {
                        Log.e("nnf", String.valueOf(e.getMessage()));
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(Call call, Response response)
                            throws IOException {
                        // resultList was passed to doGetList as the target list and is read here
                        // as already filled from the response.
                        adapter.notifyDataSetChanged();
                        friendsLabelAdapter.notifyDataSetChanged();

                        for (int i = 0; i < resultList.size(); i++) {
                            CheckLabelList checkLabelList = new CheckLabelList();
                            checkLabelList.setTagName(resultList.get(i).getTagName());
                            checkLabelList.setId(resultList.get(i).getId());
                            checkLabelList.setUserId(resultList.get(i).getUserId());
                            // Joins the member nicknames with commas and no trailing comma: users
                            // A, B and C give "A,", then "A,B,", then "A,B,C". A label with no
                            // users keeps a null nickname, which the row click treats as a label
                            // without members.
                            for (int j = 0; j < resultList.get(i).getUsers().size(); j++) {
                                if (j == resultList.get(i).getUsers().size() - 1) {
                                    // 最后一个昵称后不加逗号
                                    if (checkLabelList.getNickname() != null) {
                                        checkLabelList.setNickname(checkLabelList.getNickname() + resultList.get(i).getUsers().get(j).getNickname());
                                    } else {
                                        checkLabelList.setNickname(resultList.get(i).getUsers().get(j).getNickname());
                                    }
                                } else {
                                    if (checkLabelList.getNickname() != null) {
                                        checkLabelList.setNickname(checkLabelList.getNickname() + resultList.get(i).getUsers().get(j).getNickname() + ",");
                                    } else {
                                        checkLabelList.setNickname(resultList.get(i).getUsers().get(j).getNickname() + ",");
                                    }
                                }

                            }

                            checkresultList.add(checkLabelList);

                            // 恢复之前选中的标签
                            for (int k = 0; k < tagIdstList.size(); k++) {
                                for (int l = 0; l < checkresultList.size(); l++) {
                                    if (tagIdstList.get(k).equals("" + checkresultList.get(l).getId())) {
                                        checkresultList.get(l).setChecked(true);
                                    }
                                }
                            }

                        }

                        for (int j = 0; j < resultList.size(); j++) {

                            // Every group with a non-null users list is expanded, so members are
                            // visible without tapping, because group taps are taken by the click
                            // listener.
                            if (resultList.get(j).getUsers() != null) {
                                exp_friends_label.expandGroup(j);
                            }
                        }

                    }
                }, resultList, LabelList.ResultBean.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViewModel() {

    }

    /**
     * Caches the views of one item_lable_friends row; rl_checked is the tappable area that selects
     * the label.
     */
    public class MyLabelHolder extends RecyclerView.ViewHolder {
        ImageView check_label;
        TextView tv_title;
        TextView tv_name;
        TextView tv_delete_label;
        TextView tv_editor_label;
        RelativeLayout rl_checked;

        public MyLabelHolder(@NonNull View itemView) {
            super(itemView);
            check_label = itemView.findViewById(R.id.check_label);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_delete_label = itemView.findViewById(R.id.tv_delete_label);
            tv_editor_label = itemView.findViewById(R.id.tv_editor_label);
            rl_checked = itemView.findViewById(R.id.rl_checked);
        }
    }

    /**
     * Binds checkresultList rows, each with the label name, the joined nicknames and a check icon,
     * plus buttons to delete or rename the label.
     */
    public class FriendsLabelAdapter extends RecyclerView.Adapter<MyLabelHolder> {

        private List<CheckLabelList> groupList;
        private Context context;

        /**
         * groupList is kept by reference, so the activity's changes to its list show here after a
         * notify, and removeItem also changes the activity's list.
         */
        public FriendsLabelAdapter(List<CheckLabelList> groupList, Context context) {
            this.groupList = groupList;
            this.context = context;
        }

        public void removeItem(int position) {
            //删除数据源,移除集合中当前下标的数据
            groupList.remove(position);
            //刷新适配器
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyLabelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_lable_friends, null);
            return new MyLabelHolder(view);
        }

        @SuppressLint({"RecyclerView", "NotifyDataSetChanged"})
        @Override
        public void onBindViewHolder(@NonNull MyLabelHolder holder, int position) {

            holder.tv_title.setText(groupList.get(position).getTagName());
            holder.tv_name.setText(groupList.get(position).getNickname());
            // In browse mode the check icon is removed from the layout entirely (GONE), not just
            // hidden.
            if ("maintags".equals(maintags)) {
                holder.check_label.setVisibility(View.GONE);
            } else {
                holder.check_label.setVisibility(View.VISIBLE);
            }

            if (groupList.get(position).getChecked()) {
                holder.check_label.setBackgroundResource(R.drawable.baseline_check_circle_24);
            } else {
                holder.check_label.setBackgroundResource(R.drawable.round_radio_button_unchecked_24);
            }
            holder.rl_checked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects the userId of every row, not just the tapped one, as strings for
                    // the next screen.
                    ArrayList<String> list = new ArrayList<String>();
                    for (int j = 0; j < groupList.size(); j++) {
                        list.add(groupList.get(j).getUserId() + "");
                    }

                    // Browse mode always opens the delete screen. Otherwise a label with a null
                    // nickname (no members) opens it, and any other label just toggles its checked
                    // state.
                    if ("maintags".equals(maintags)) {
                        Intent intent = new Intent(context,
                                MultiDeleteFriendsLabelActivity.class);
                        intent.putExtra("tagId", "" + groupList.get(position).getId());
                        intent.putStringArrayListExtra("list_already_check_user_id_list",
                                list);
                        intent.putExtra("type_label", "label");
                        context.startActivity(intent);
                    } else {
                        if (groupList.get(position).getNickname() == null) {
                            Intent intent = new Intent(context,
                                    MultiDeleteFriendsLabelActivity.class);
                            intent.putExtra("tagId", "" + groupList.get(position).getId());
                            intent.putStringArrayListExtra("list_already_check_user_id_list",
                                    list);
                            intent.putExtra("type_label", "label");
                            context.startActivity(intent);
                        } else {
                            groupList.get(position).setChecked(!groupList.get(position).getChecked());
                        }

                    }
                    // Redraws all rows so each check icon follows its new checked state.
                    notifyDataSetChanged();
                }
            });

            holder.tv_delete_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> params = new HashMap<>();
                    // position is the one bound when the row was drawn; the request deletes that
                    // row's label id.
                    params.put("tagId", "" + groupList.get(position).getId());

                    OkHttp3Utils.doPostString(context,
                            "/friendship/del_tag", params,
                            new OkHttp3Utils.StringResultCallback() {
                                @Override
                                public void onFail(Call call, Exception e) {

                                }

                                @Override
                                public void onSuccess(Call call, BaseString baseString)
                                        throws IOException {
                                    // A successful delete clears and reloads every list, then
                                    // confirms with a toast; a failure is silent.
                                    resultList.clear();
                                    resultNo.clear();
                                    checkresultList.clear();
                                    adapter.notifyDataSetChanged();
                                    requestPage();
                                    ToastUtils.showToast("删除成功");
                                }
                            });

                }
            });

            holder.tv_editor_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the name popup prefilled with the current label name; confirming
                    // renames this row's label through editorLabel.
                    popupView = new XPopup.Builder(context)
                            .dismissOnBackPressed(false) // 按返回键是否关闭弹窗
                            .dismissOnTouchOutside(false) // 点击外部是否关闭弹窗
                            .asCustom(new CommentLinkPopup(context,
                                    new CommentLinkInterface() {
                                        @Override
                                        public void sure(String link) {
                                            editorLabel(link, groupList.get(position).getId());
                                        }

                                        @Override
                                        public void cancel(String link) {

                                        }
                                    }, groupList.get(position).getTagName(), "新建标签", true, "标签昵称"));
                    popupView.show();
                }
            });
        }


        @Override
        public int getItemCount() {
            return groupList.size();
        }
    }
}
