/*
 * Shows the user's friend labels in an expandable list and the friends with no label in a
 * horizontal list, and lets the user create new labels. Each resume clears both shared lists and
 * calls requestPage, which loads them from two endpoints and refreshes the matching adapter when
 * each answer arrives. A new-label popup opens from the add button, or at start when the intent's
 * "pop" extra is "start", and passes the entered name to addLabel, whose success reloads both
 * lists the same way. Tapping a label opens one of two other screens, depending on whether that
 * label has users.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.LabelList;
import cn.solmenix.im.model.NoLabelList;
import cn.solmenix.im.ui.adapter.FriendsLabelAdapter;
import cn.solmenix.im.ui.adapter.FriendsLabelExpandableListAdapter;
import cn.solmenix.im.ui.adapter.MyAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;
import cn.solmenix.im.utils.xpoputils.CommentLinkPopup;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class LabelActivity extends TitleBaseActivity implements CommentLinkInterface {
    /**
     * Built by whichever path opens the popup first and reused afterwards, so the start path and
     * the add button show the same popup instance.
     */
    private BasePopupView popupView;
    private MyAdapter myAdapter;
    private String pop;
    /**
     * Friends without a label, loaded from /friendship/no_tag_list and shown by myAdapter; cleared
     * in place before every reload.
     */
    List<NoLabelList.ResultBean> resultNo = new ArrayList<>();
    /**
     * Label groups loaded from /friendship/tag_list; group positions from the expandable list are
     * used directly as indices into this list.
     */
    List<LabelList.ResultBean> resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_friendlist);
        initViewModel();
        // initView creates adapter here, and the lifecycle calls onResume only after onCreate, so
        // onResume can use adapter without a null check.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying before the request keeps rows from the previous load off screen
        // while the reload is pending; running this on every resume means edits made in the label
        // screens started below show up on return.
        resultList.clear();
        resultNo.clear();
        adapter.notifyDataSetChanged();
        requestPage();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.label_friends);
        RecyclerView rv_no_label_list = findViewById(R.id.rv_no_label_list);
        RecyclerView rv_label_friends = findViewById(R.id.rv_label_friends);
        TextView tv_label_add = findViewById(R.id.tv_label_add);
        exp_friends_label = findViewById(R.id.exp_friends_label);

        pop = getIntent().getStringExtra("pop");
        // Only the exact extra "start" opens the popup at once; a missing extra gives null, which
        // this equals call treats as a mismatch.
        if ("start".equals(pop)) {

            if (popupView != null) {
                popupView.show();
            } else {
                popupView = new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new CommentLinkPopup(LabelActivity.this, new CommentLinkInterface() {
                            @Override
                            public void sure(String string) {
                                addLabel(string);
                            }

                            @Override
                            public void cancel(String string) {

                            }
                        }, "", "新建标签", true, "标签昵称"))
                        .show();
            }
        }
        adapter = new FriendsLabelExpandableListAdapter(resultList,LabelActivity.this);
        exp_friends_label.setAdapter(adapter);
        // Returning true consumes the tap, so tapping a group navigates instead of expanding or
        // collapsing it; expansion is done in requestPage instead.
        exp_friends_label.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // A label whose users list is null or empty goes to the delete screen with only
                // its id. Otherwise the editor screen also receives the ids of users already in
                // the label: users with ids 7 and 12 give the list ["7", "12"].
                if (resultList.get(i).getUsers()==null || resultList.get(i).getUsers().size()==0){
                    Intent intent = new Intent(LabelActivity.this, MultiDeleteFriendsLabelActivity.class);
                    intent.putExtra("tagId",resultList.get(i).getId()+"");
                    intent.putExtra("type_label","label");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(LabelActivity.this, MultiEditorFriendsLabelActivity.class);
                    intent.putExtra("tagId",resultList.get(i).getId()+"");
                    List<LabelList.ResultBean.UsersBean> users = resultList.get(i).getUsers();
                    // Ids are turned into strings because putStringArrayListExtra only accepts a
                    // String list.
                    ArrayList<String> strings_list = new ArrayList<>();
                    for (int j=0;j<users.size();j++){
                        strings_list.add(users.get(j).getId()+"");
                    }
                    intent.putStringArrayListExtra("list_already_check_user_id_list",strings_list);
                    intent.putExtra("type_label","label");
                    startActivity(intent);
                }
                return true;
            }
        });
        myAdapter = new MyAdapter(resultNo,LabelActivity.this);
        rv_no_label_list.setAdapter(myAdapter);

        // Horizontal and not reversed, so unlabelled friends scroll sideways in list order.
        rv_no_label_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        tv_label_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupView != null) {
                    popupView.show();
                } else {
                    popupView = new XPopup.Builder(LabelActivity.this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new CommentLinkPopup(LabelActivity.this, new CommentLinkInterface() {
                                @Override
                                public void sure(String string) {
                                    addLabel(string);
                                }

                                @Override
                                public void cancel(String string) {

                                }
                            }, "", "新建标签", true, "标签昵称"))
                            .show();
                }
            }
        });

    }

    private void addLabel(String string) {
        // A null or empty name only shows a toast and sends no request.
        if (TextUtils.isEmpty(string)) {
            ToastUtils.showToast("标签为空");
        } else {
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            // The server receives the new label's name under the key tagName.
            stringObjectHashMap.put("tagName", string);

            OkHttp3Utils.doPostString(this, "/friendship/add_tag", stringObjectHashMap, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    // On success both lists are reloaded from the server rather than the new label
                    // being inserted locally, so it appears only as the tag list returns it.
                    resultList.clear();
                    resultNo.clear();
                    adapter.notifyDataSetChanged();
                    requestPage();
                }

                @Override
                public void onFail(Call call, Exception e) {

                }
            });
        }
    }

    private void requestPage() {
        // doGetList receives resultNo and the bean class, and this success callback only notifies
        // the adapter, so the list's contents come from that call.
        OkHttp3Utils.doGetList(this, "/friendship/no_tag_list", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                Log.e("nnf", String.valueOf(e.getMessage()));
            }
        }, resultNo, NoLabelList.ResultBean.class);
        // Runs independently of the request above; each callback refreshes only its own adapter.
        OkHttp3Utils.doGetList(this, "/friendship/tag_list", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                adapter.notifyDataSetChanged();
                // Each group whose users list is non-null is expanded, so a label that has users
                // shows them without a tap. A label whose users is null stays collapsed. Indices
                // match group positions because the adapter was built from this same list.
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).getUsers()!=null){
                        exp_friends_label.expandGroup(i);
                    }
                }

            }

            @Override
            public void onFail(Call call, Exception e) {
                Log.e("nnf", String.valueOf(e.getMessage()));
            }
        }, resultList, LabelList.ResultBean.class);
    }

    /**
     * Assigned in initView and used from onResume onward.
     */
    private FriendsLabelExpandableListAdapter adapter;
    private ExpandableListView exp_friends_label;
    private FriendsLabelAdapter friendsLabelAdapter;
    private void initViewModel() {
    }

    @Override
    public void sure(String string) {

    }

    @Override
    public void cancel(String string) {

    }
}
