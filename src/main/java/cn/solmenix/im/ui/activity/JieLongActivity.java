/*
 * Lets a group member start a new chain sign-up list or add to an existing one, then post it to a
 * group conversation. onCreate reads the message id and group id from the intent. initViewModel
 * loads the member's group profile, and initData then either builds a fresh JielongContent or
 * downloads the existing one. Once that content is ready, one row owned by the current account is
 * appended and initView binds the views. MyAdapter writes row edits straight into jielongContent
 * through text watchers. The title bar's send button posts the serialized content to the server
 * and, on success, sends a JieLongMessage into the group through RongIM.
 */
package cn.solmenix.im.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.GroupMemberInfoDes;
import cn.solmenix.im.im.message.JieLongMessage;
import cn.solmenix.im.model.JielongContent;
import cn.solmenix.im.model.JielongContentItem;
import cn.solmenix.im.model.Message;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.param.RedPacketParam;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.GroupUserInfoViewModel;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.db.model.User;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class JieLongActivity extends TitleBaseActivity {

    /**
     * Id of an existing chain message; null means a new chain is being created, which changes
     * validation on send and which fields initMethod shows.
     */
    private String id;
    /**
     * Target group id, taken from the "chartId" intent extra; it is used for the member lookup,
     * the server post and the RongIM conversation.
     */
    private String destId;

    /**
     * Shared model edited by the adapter and the send handler; it stays null until initData has
     * built or downloaded it.
     */
    private JielongContent jielongContent;
    private GroupMemberInfoDes groupMemberInfoDes;
    private GroupUserInfoViewModel groupUserInfoViewModel;

    private SelectableRoundedImageView userSiv;
    private TextView descTv;
    private EditText exampleTv;
    private EditText titleTv;
    private LinearLayout exampleLL;
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private EditText supplyTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("接龙结果");
        // The send handler is registered before any data loads, so it must tolerate a null
        // jielongContent or unbound views.
        getTitleBar().setOnBtnRightClickListener("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns quietly if the content has not loaded yet or initView has not run.
                if (jielongContent == null || titleTv == null) return;
                jielongContent.setText(titleTv.getText().toString());
                // The title is required in both modes; an empty title shows a toast and nothing is
                // sent.
                if (StringUtil.isEmpty(jielongContent.getText())) {
                    ToastUtils.showToast("请填写标题");
                    return;
                }
                jielongContent.setExample(exampleTv.getText().toString());
                jielongContent.setSurplus(supplyTv.getText().toString());
                RedPacketParam redPacketParam = new RedPacketParam();
                // Keeps a reference to the full row list so it can be restored after the filtered
                // copy is serialized.
                List<JielongContentItem> fullArr = jielongContent.getArr();
                if (null != id) {
                    redPacketParam.setId(id);
                    List<JielongContentItem> list = jielongContent.getArr();
                    // The list is swapped for a fresh one before filtering, so the JSON sent below
                    // holds only the kept rows; the full list is put back once it is written.
                    jielongContent.setArr(new ArrayList<>());
                    // keep only entries without an owner or owned by the current user
                    for (JielongContentItem item : list) {
                        if (StringUtil.isEmpty(item.getUserid()) || item.getUserid().equals(Integer.valueOf(netUser.getStAccount()))) {
                            jielongContent.getArr().add(item);
                        }
                    }
                } else {
                    // A new chain needs at least one row, and the first row must have content.
                    // With an empty list or an empty first row, a toast is shown and the send
                    // stops.
                    if (jielongContent.getArr() == null || jielongContent.getArr().size() == 0 || StringUtil.isEmpty(jielongContent.getArr().get(0).getContent())) {
                        ToastUtils.showToast("请填写内容");
                        return;
                    }
                }
                redPacketParam.setDest_id(destId);
                redPacketParam.setJielongContent(gson.toJson(jielongContent));
                jielongContent.setArr(fullArr);
                // This empty Message is handed to doPostJsonT and later serialized into the chat
                // message, so whatever the post fills into it reaches the group.
                Message message = new Message();
                showLoadingDialog("发送中");
                OkHttp3Utils.doPostJsonT(JieLongActivity.this, "/message/send_jielong", redPacketParam, new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        dismissLoadingDialog();
                        // The group message is only sent after the server post succeeds; on
                        // failure the dialog is closed and the screen stays open.
                        sendMessage(message);
                    }
                }, message);
            }
        });
        setContentView(R.layout.activity_jielong);
        id = getIntent().getStringExtra("id");
        destId = getIntent().getStringExtra("chartId");
        // Without a target group there is nothing to send to, so the activity closes.
        if (StringUtil.isEmpty(destId)) {
            finish();
        }
        showLoadingDialog("加载中");
        initViewModel();

    }

    /**
     * Wraps the JSON of the server-side Message in a JieLongMessage and sends it to destId as a
     * GROUP conversation, with "[接龙]" as the displayed text and as both push fields.
     */
    private void sendMessage(Message message) {
        JieLongMessage jieLongMessage = JieLongMessage.obtain("[接龙]", gson.toJson(message));
        io.rong.imlib.model.Message message1 = io.rong.imlib.model.Message.obtain(destId, Conversation.ConversationType.GROUP, jieLongMessage);
        RongIM.getInstance().sendMessage(message1, "[接龙]", "[接龙]", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                ToastUtils.showToast("发送成功");
                // The activity closes only after a successful send; on error it stays open so the
                // user can try again.
                finish();
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                ToastUtils.showToast("发送失败");
            }
        });
    }

    private void initViewModel() {
        groupUserInfoViewModel = ViewModelProviders.of(this).get(GroupUserInfoViewModel.class);
        // Loading updates are ignored. A result with data stores the profile and continues to
        // initData, while a finished result without data only closes the loading dialog.
        groupUserInfoViewModel.getGroupMemberInfoDes().observe(this, new Observer<Resource<GroupMemberInfoDes>>() {
            @Override
            public void onChanged(Resource<GroupMemberInfoDes> groupMemberInfoDesResource) {
                if (groupMemberInfoDesResource.status != Status.LOADING) {
                    if (null != groupMemberInfoDesResource.data) {
                        groupMemberInfoDes = groupMemberInfoDesResource.data;
                        initData();
                    } else {
                        dismissLoadingDialog();
                    }
                }
            }
        });
        groupUserInfoViewModel.requestMemberInfoDes(destId, netUser.getId());
    }

    /**
     * An empty id builds a new chain with the current user as initiator and a count of 0.
     * Otherwise the existing chain is fetched by id and parsed from the content of the Message
     * given to doGet. Either way addItem adds the user's own row before initView.
     */
    private void initData() {
        if (StringUtil.isEmpty(id)) {
            jielongContent = new JielongContent();
            jielongContent.setArr(new ArrayList<>());
            jielongContent.setInitiator(new User(netUser.getId(), getName(), Uri.parse(netUser.getAvatar_url())));
            jielongContent.setCount(0);
            addItem();
            initView();
        } else {
            Message message = new Message();
            OkHttp3Utils.doGet(this, "/message/getMessageInfo/" + id, new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    String content = message.getContent();
                    jielongContent = gson.fromJson(content, JielongContent.class);
                    addItem();
                    initView();
                }
            }, message);
        }
    }

    /**
     * Appends a row whose content starts with the user's display name plus a space and whose owner
     * is the account parsed as an Integer. The row is only added once groupMemberInfoDes is known.
     * Integer.valueOf throws if getStAccount is not numeric.
     */
    private void addItem() {
        if (null != groupMemberInfoDes) {
            JielongContentItem jielongContentItem = new JielongContentItem();
            jielongContentItem.setContent(getName() + " ");
            jielongContentItem.setUserid(Integer.valueOf(netUser.getStAccount()));
            jielongContent.getArr().add(jielongContentItem);
        }
        // The adapter exists only after initView, so during the first load this refresh is skipped
        // and initView shows the list.
        if (null != myAdapter) {
            myAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Prefers the group nickname and falls back to the account nickname when it is empty;
     * groupMemberInfoDes must already be set.
     */
    private String getName() {
        return StringUtil.isEmpty(groupMemberInfoDes.getGroupNickname()) ? netUser.getNickname() : groupMemberInfoDes.getGroupNickname();
    }

    /**
     * Closes the loading dialog started in onCreate, then binds the views and attaches the adapter
     * with a vertical LinearLayoutManager.
     */
    private void initView() {
        dismissLoadingDialog();
        userSiv = findViewById(R.id.siv_jl_image);
        descTv = findViewById(R.id.tv_jl_desc);
        titleTv = findViewById(R.id.contentedt);
        exampleTv = findViewById(R.id.et_jl_example);
        recyclerView = findViewById(R.id.rv_jl);
        supplyTv = findViewById(R.id.et_jl_supply);
        exampleLL = findViewById(R.id.ll_jl_example);
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        initMethod();
    }

    private void initMethod() {
        ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getInitiator().portraitUrl, userSiv);
        // A new chain shows the example and supplement fields as editable and names the current
        // user as initiator.
        if (null == id) {
            supplyTv.setVisibility(View.VISIBLE);
            exampleLL.setVisibility(View.VISIBLE);
            exampleTv.setEnabled(true);
            descTv.setText("由" + getName()
                    + "发起接龙,参与接龙目前共" + jielongContent.getCount() + "人");
        } else {
            descTv.setText("由" + jielongContent.getInitiator().name
                    + "发起接龙,参与接龙目前共" + jielongContent.getCount() + "人");
            exampleTv.setText(jielongContent.getExample());
            supplyTv.setText(jielongContent.getSurplus());
            // The initiator of an existing chain keeps both fields visible. Other members see the
            // example read-only, or not at all if it is empty, and see the supplement only if it
            // is non-empty.
            if (jielongContent.getInitiator().id.equals(netUser.getId())) {
                exampleLL.setVisibility(View.VISIBLE);
                supplyTv.setVisibility(View.VISIBLE);
            } else {
                if (StringUtil.isEmpty(jielongContent.getExample())) {
                    exampleLL.setVisibility(View.GONE);
                } else {
                    exampleTv.setEnabled(false);
                }
                supplyTv.setVisibility(StringUtil.isNotEmpty(jielongContent.getSurplus()) ? View.VISIBLE : View.GONE);
            }
            if (StringUtil.isNotEmpty(jielongContent.getText())) {
                titleTv.setText(jielongContent.getText());
            }
        }
    }

    /**
     * Shows one editable row per entry plus a trailing add row. For example, 3 entries give
     * getItemCount 4, and position 3 is the BOTTOM row.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int NORMAL = 0;
        private final int BOTTOM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case NORMAL:
                    view = View.inflate(JieLongActivity.this, R.layout.item_jielong, null);
                    return new Myholder(view);
                case BOTTOM:
                    view = View.inflate(JieLongActivity.this, R.layout.item_jielong_botton, null);
                    return new Bottomholder(view);
                default:
                    throw new IllegalStateException("Unexpected value: " + viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof Myholder) {
                Myholder myholder = (Myholder) holder;
                // The item is captured by the watcher below, so each edit writes into this exact
                // entry even if the list is later reordered.
                JielongContentItem jielongContentItem = jielongContent.getArr().get(position);
                // drop the watcher of a previously bound item so recycled views do not overwrite it
                if (myholder.watcher != null) {
                    myholder.descEt.removeTextChangedListener(myholder.watcher);
                }
                myholder.indexTv.setText(String.valueOf(position + 1));
                // setText runs before the new watcher is attached, so filling the field does not
                // write back into the item.
                myholder.descEt.setText(jielongContentItem.getContent());
                myholder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        jielongContentItem.setContent(myholder.descEt.getText().toString());
                    }
                };
                myholder.descEt.addTextChangedListener(myholder.watcher);
                // Only rows whose userid equals the current account can be edited. Rows without a
                // userid stay read-only, whereas the send filter also accepts them.
                myholder.descEt.setEnabled(Integer.valueOf(netUser.getStAccount()).equals(jielongContent.getArr().get(position).getUserid()));
            } else if (holder instanceof Bottomholder) {
                ((Bottomholder) holder).addIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addItem();
                    }

                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 before data loads, so not even the add row appears until jielongContent
            // exists.
            if (jielongContent == null || jielongContent.getArr() == null) {
                return 0;
            }
            return jielongContent.getArr().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position one past the last entry is the bottom row; every earlier position
            // maps to an entry.
            return position == jielongContent.getArr().size() ? BOTTOM : NORMAL;
        }

    }

    /**
     * Holds one entry row; watcher remembers the listener currently attached to descEt so a rebind
     * can remove it.
     */
    private class Myholder extends RecyclerView.ViewHolder {

        TextView indexTv;
        EditText descEt;
        TextWatcher watcher;

        public Myholder(View itemView) {
            super(itemView);
            // View.inflate with a null root drops the layout's own params, so the row is given
            // full width explicitly.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            indexTv = itemView.findViewById(R.id.tv_jl_index);
            descEt = itemView.findViewById(R.id.et_jl_desc);
        }
    }

    private class Bottomholder extends RecyclerView.ViewHolder {

        ImageView addIv;

        public Bottomholder(View itemView) {
            super(itemView);
            addIv = itemView.findViewById(R.id.iv_jl_add);
        }
    }

}
