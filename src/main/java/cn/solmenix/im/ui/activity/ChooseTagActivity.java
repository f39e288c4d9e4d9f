/*
 * Lets the user choose tags for a friend. On each resume the activity clears chooseTagList and
 * loads tags from "/friendship/tags_list" through OkHttp3Utils. It then appends a "+新建标签" entry
 * with id -1, marks entries whose names appear in the comma-separated tagNames extra, and binds
 * the list to a flow layout. A call to onItemClick opens a popup whose confirm posts a new tag
 * name and reloads the list. The complete button gathers the marked ids and names into the static
 * lists and returns them as the activity result.
 */
package cn.solmenix.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.ChooseTag;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.ChooseTagAdapter;
import cn.solmenix.im.ui.interfaces.ChooseListener;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;
import cn.solmenix.im.utils.xpoputils.CommentLinkPopup;

import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.lxj.xpopup.XPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ChooseTagActivity extends BaseActivity implements CommentLinkInterface, ChooseListener {
    private TextView btn_left, tv_complete;
    /**
     * Shared by the network callback and the adapter; it is cleared before every requestPage call
     * so that the appended entries do not pile up.
     */
    final private ArrayList<ChooseTag.ResultBean> chooseTagList = new ArrayList<>();
    private ChooseTagAdapter chooseTagAdapter;
    private RecyclerView rv_choose_tag;
    private String tagNames;
    /**
     * Rebuilt on each complete click: it holds the chosen ids as strings, and tagsNameList holds
     * their names in the same order.
     */
    public static ArrayList<String> tagsList = new ArrayList<>();
    public static ArrayList<String> tagsNameList = new ArrayList<>();

    HashMap<String, Object> friend_tag = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tags);

        initViewModel();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing here matters because onSuccess appends the "+新建标签" entry to this list; without
        // it, every return to the screen would add another one.
        chooseTagList.clear();
        requestPage();
    }

    private void initView() {
        Intent intent = getIntent();
        String userId = intent.getStringExtra("userId");
        // Comma-separated names of the tags already assigned. onSuccess calls split on it with no
        // null check, so the caller must supply this extra.
        tagNames = intent.getStringExtra("tagNames");


        btn_left = findViewById(R.id.btn_left);
        tv_complete = findViewById(R.id.tv_complete);
        rv_choose_tag = findViewById(R.id.rv_choose_tag);


        btn_left.setOnClickListener(view -> finish());

        friend_tag.put("friendId", userId);
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagsList.clear();
                tagsNameList.clear();
                // Only entries whose choose flag is set are taken, in list order. For example,
                // marked entries with ids 3 and 7 give tagsList ["3", "7"].
                for (int i = 0; i < chooseTagList.size(); i++) {
                    if (chooseTagList.get(i).getChoose()) {
                        tagsList.add("" + chooseTagList.get(i).getId());
                        tagsNameList.add(chooseTagList.get(i).getTagName());
                    }
                }
                friend_tag.put("tagIds", tagsList);
                friend_tag.put("friendId", userId);
                Intent intent = new Intent();
                intent.putExtra("tagsList", tagsList);
                intent.putExtra("tagsNameList", tagsNameList);
                // Both lists go back as extras with RESULT_OK. Because they are static, they stay
                // readable after this activity finishes.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    private void requestPage() {
        OkHttp3Utils.doGetList(ChooseTagActivity.this, "/friendship/tags_list", new OkHttp3Utils.ResultCallback2() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        Log.e("nnf", String.valueOf(e.getMessage()), e);
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        ChooseTag.ResultBean bean = new ChooseTag.ResultBean();
                        bean.setTagName("+新建标签");
                        bean.setId(-1);
                        chooseTagList.add(bean);
                        // For example, "家人,同事" yields two names, and every entry whose tag name
                        // equals one of them exactly is marked. A name that matches no entry is
                        // ignored.
                        String[] split = tagNames.split(",");
                        for (int i = 0; i < split.length; i++) {
                            for (int j = 0; j < chooseTagList.size(); j++) {
                                if (split[i].equals(chooseTagList.get(j).getTagName())) {
                                    chooseTagList.get(j).setChoose(true);
                                }
                            }
                        }
                        // A new adapter is built on each load and given this activity as its
                        // listener, so item taps reach onItemClick.
                        chooseTagAdapter = new ChooseTagAdapter(ChooseTagActivity.this, chooseTagList, ChooseTagActivity.this);
                        rv_choose_tag.setAdapter(chooseTagAdapter);
                        rv_choose_tag.setLayoutManager(new FlowLayoutManager());
                        // Only add the spacing once; this runs again on every resume and after adding a tag
                        if (rv_choose_tag.getItemDecorationCount() == 0) {
                            rv_choose_tag.addItemDecoration(new SpaceItemDecoration(UtilsNine.dp2px(2)));
                        }
                        chooseTagAdapter.notifyDataSetChanged();
                    }
                }, chooseTagList,
                ChooseTag.ResultBean.class);
    }

    @Override
    public void sure(String link) {

    }

    @Override
    public void cancel(String link) {

    }

    @Override
    public void onItemClick(int position) {

        // With back press and outside touches disabled, the popup closes only through its own
        // controls. The same dialog opens whatever position is passed.
        new XPopup.Builder(this)

                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new CommentLinkPopup(this, new CommentLinkInterface() {
                    @Override
                    public void cancel(String link) {

                    }

                    @Override
                    public void sure(String link) {
                        // The text typed in the popup arrives as link.
                        addLabel(link);
                    }

                }, "", "新建标签", true, "标签昵称"))
                .show();
    }

    private void addLabel(String link) {
        // A null or empty name shows a toast, and no request is sent.
        if (TextUtils.isEmpty(link)) {
            ToastUtils.showToast("标签为空");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("tagName", link);
        OkHttp3Utils.doPostString(ChooseTagActivity.this, "/friendship/add_tag", map, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                // After the server accepts the tag, the list is rebuilt from a fresh fetch so the
                // new tag appears. The marks are then set again from tagNames.
                chooseTagList.clear();
                requestPage();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });

    }

    private void initViewModel() {
    }
}
