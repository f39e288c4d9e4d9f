/*
 * Shows a bottom sheet of actions for the one post at mList[mPosition] and sends the chosen action
 * to other screens, the server or the chat SDK. initPopupContent shows or hides each action by
 * whether the post's userId matches the signed-in account, and fills a horizontal row with the
 * shared contact-and-group list. It then wires the click handlers. Shield and pin/unpin change
 * mList in place and refresh the caller's adapter, because both objects are shared by reference
 * with the screen that opened the popup. sendMessage() builds messageContent during
 * initialization, before any click can happen. The forward action reads that field, and each
 * contact tap rebuilds it.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendsAndGroupsListInfo;
import cn.solmenix.im.im.message.FriendCircleMessage;
import cn.solmenix.im.im.message.QuicklyMessage;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.ForwardActivity;
import cn.solmenix.im.ui.activity.friendcircle.EditorPublishActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.adapter.circle.FriendInfoCircleAdapter;
import cn.solmenix.im.ui.fragment.MainContactsListFragment;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import okhttp3.Call;

public class FriendInfoBottomPopup extends BottomPopupView {

    /**
     * Set to mPosition whenever the post is shown as not pinned while the label is computed.
     */
    private int beforePosition;
    /**
     * Request code for ForwardActivity. The activity is started from the host activity, so the
     * result is delivered to that activity and not to this popup.
     */
    private final int REQUEST_CODE_FORWARD_TO_SEALTALK = 1000;
    private final Context context;
    /**
     * Chosen on each contact tap: PRIVATE when the tapped entry's type is 1, GROUP for any other
     * type.
     */
    private Conversation.ConversationType conversationType;
    /**
     * The caller's own list, held by reference. Removals and reorders made here change the
     * caller's data, and the adapter is then told to redraw.
     */
    private List<FriendCircle> mList = new ArrayList<>();
    /**
     * Index into mList of the post that every action in the popup works on.
     */
    private int mPosition;
    private FriendInfoCircleAdapter adapter;
    /**
     * Chooses the pin field: 0 means topRank, and any other value means top_user. Both the label
     * and the pin handler follow this choice.
     */
    private int type;
    /**
     * Set by sendMessage() during initialization and replaced on each contact tap. The forward
     * handler sends whatever value it holds when it is clicked.
     */
    private MessageContent messageContent;
    private MainContactsListViewModel viewModel;

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_WEB = 4;
    public static final int TYPE_QUICKLY = 5;

    /**
     * Stores the references without copying them. mPosition must be a valid index, because
     * initPopupContent reads mList.get(mPosition) right away.
     */
    public FriendInfoBottomPopup(@NonNull Context context, List<FriendCircle> mList, int mPosition, FriendInfoCircleAdapter adapter, int type) {
        super(context);
        this.context = context;
        this.mList = mList;
        this.mPosition = mPosition;
        this.adapter = adapter;
        this.type = type;
    }

    /**
     * Runs once the base popup has inflated the layout from getImplLayoutId. It looks up the
     * views, sets their visibility, builds the share row and label, and attaches every listener.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        RecyclerView mContactsList = (RecyclerView)findViewById(R.id.rv_contacts_list);;
        RelativeLayout rlAddFriends = (RelativeLayout) findViewById(R.id.rl_add_friends);
        RelativeLayout rl_find_detail = (RelativeLayout) findViewById(R.id.rl_find_detail);
        RelativeLayout rl_share_share = (RelativeLayout) findViewById(R.id.rl_share_share);
        RelativeLayout rl_report = (RelativeLayout) findViewById(R.id.rl_report);
        RelativeLayout rl_shield = (RelativeLayout) findViewById(R.id.rl_shield);
        RelativeLayout rl_top_top = (RelativeLayout) findViewById(R.id.rl_top_top);
        RelativeLayout rl_share_editor = (RelativeLayout) findViewById(R.id.rl_share_editor);
        TextView tv_top = (TextView) findViewById(R.id.tv_top);
        // The host must be a BaseActivity; its netUser is used for the owner check and as the
        // fallback encryptionId for the detail screen.
        BaseActivity baseActivity = (BaseActivity) getActivity();

        // The owner sees pin and detail and does not see add-friend, shield and report. Anyone
        // else sees only add-friend, shield, report and share.
        if (mList.get(mPosition).getUserId().toString().equals(baseActivity.netUser.getStAccount())){
            rlAddFriends.setVisibility(View.GONE);
            rl_shield.setVisibility(View.GONE);
            rl_report.setVisibility(View.GONE);
            rl_top_top.setVisibility(View.VISIBLE);
            // Edit is hidden only when goodsNum is non-null, is not "0", and delTime is null. For
            // example, goodsNum "3" with no delTime hides it, while goodsNum "0" shows it.
            if (mList.get(mPosition).getGoodsNum()!=null && !mList.get(mPosition).getGoodsNum().equals("0") && mList.get(mPosition).getDelTime()==null){
                rl_share_editor.setVisibility(View.GONE);
            }else {
                rl_share_editor.setVisibility(View.VISIBLE);
            }
        }else {
            rlAddFriends.setVisibility(View.VISIBLE);
            rl_shield.setVisibility(View.VISIBLE);
            rl_report.setVisibility(View.VISIBLE);
            rl_top_top.setVisibility(View.GONE);
            rl_find_detail.setVisibility(View.GONE);
            rl_share_editor.setVisibility(View.GONE);
        }

        //过滤重复用户
        MainContactsListFragment.friendsAndGroupsListInfos = MainContactsListFragment.friendsAndGroupsListInfos.stream().collect(Collectors.toMap(FriendsAndGroupsListInfo::getId, Function.identity(),
                (key1,key2)->key1)).values().stream().collect(Collectors.toList());
        // The deduplicated list keeps the first entry for each id and is written back to the
        // static field. Item positions in this adapter therefore index the same list that the tap
        // handler reads. toMap gives no ordering guarantee, so the order may differ from the
        // original list.
        ShareMoreAdapter mAdapter = new ShareMoreAdapter(context, MainContactsListFragment.friendsAndGroupsListInfos);
        mContactsList.setAdapter(mAdapter);
        // Horizontal row of share targets, not scrolling vertically.
        mContactsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter.notifyDataSetChanged();

        // The label reads topRank when type is 0 and top_user otherwise, the same field the click
        // handler toggles.
        if (type == 0){
            if (mList.get(mPosition).getTopRank().intValue()>0){
                tv_top.setText("取消置顶");
            }else {
                beforePosition = mPosition;
                tv_top.setText("置顶");
            }
        }else {
            if (mList.get(mPosition).getTop_user().intValue()>0){
                tv_top.setText("取消置顶");
            }else {
                beforePosition = mPosition;
                tv_top.setText("置顶");
            }
        }
        //添加修改
        rl_share_editor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole post to the editor as Gson JSON through lookOrder, then closes
                // the sheet.
                lookOrder(mList.get(mPosition));
                FriendInfoBottomPopup.this.dismiss();
            }
        });

        rlAddFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile, keyed by the post's userId as a string.
                NetworkUtils.linkToUserDetail(context, String.valueOf(mList.get(mPosition).getUserId()));
                FriendInfoBottomPopup.this.dismiss();
            }
        });

        // Builds messageContent now, so the forward handler below has content even before any
        // contact is tapped. The returned value is not used here.
        sendMessage();

        rl_share_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target id is empty and the type is NONE, because ForwardActivity lets the
                // user pick recipients. The two boolean extras are passed as false.
                Message msg = Message.obtain("", Conversation.ConversationType.NONE, messageContent);
                Intent intent = new Intent(context, ForwardActivity.class);
                ArrayList<Message> sendList = new ArrayList<>();
                sendList.add(msg);
                intent.putParcelableArrayListExtra("forward_message_list", sendList);
                intent.putExtra("enable_toast", false);
                intent.putExtra("forward_use_sdk", false);
                // The sheet stays open here, unlike most other actions, which dismiss it.
                getActivity().startActivityForResult(intent, REQUEST_CODE_FORWARD_TO_SEALTALK);
            }
        });

        /**
         * 找到详情
         */
        rl_find_detail.setOnClickListener(v -> {
            // The detail screen receives the post id as "friendId". encryptionId comes from the
            // post's users, and falls back to the signed-in user's id when users or its
            // encryptionId is null or empty.
            Intent intent = new Intent(context, FriendCircleInfoActivity.class);
            intent.putExtra("friendId", String.valueOf(mList.get(mPosition).getId()));
            if (mList.get(mPosition).getUsers()!=null && mList.get(mPosition).getUsers().getEncryptionId()!=null && !mList.get(mPosition).getUsers().getEncryptionId().isEmpty()){
                intent.putExtra("encryptionId", mList.get(mPosition).getUsers().getEncryptionId());
            }else {
                intent.putExtra("encryptionId", baseActivity.netUser.getId());
            }
            context.startActivity(intent);
        });

        /**
         * 举报
         */
        rl_report.setOnClickListener(v -> {
            // The report popup gets the same list and position, and this sheet closes right after
            // it is shown.
            new XPopup.Builder(context).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                    .asCustom(new ReportBottomPopup(context, mList, mPosition)).show();
            dismiss();
        });

        /**
         * 屏蔽
         */
        rl_shield.setOnClickListener(v -> {
            // Nothing is sent unless the user confirms. The dismiss after show() closes this sheet
            // while the confirm dialog stays on screen.
            new XPopup.Builder(context)
                    .asConfirm("", "屏蔽Ta后，将不再显示其发布的内容，您可在隐私安全中解除屏蔽！真的要屏蔽他/她吗？",
                            "再想想", "确定屏蔽", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Map<String, Object> params = new HashMap<>();
                                    // Shielding is keyed by the author's user id, whereas pinning
                                    // sends the post's own id.
                                    params.put("friendId",mList.get(mPosition).getUserId());
                                    OkHttp3Utils.doPostString(context, "/circle/shield", params, new OkHttp3Utils.CF() {
                                        @Override
                                        public void onFail(Call call, Exception e) {
                                            ToastUtils.showToast(e.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(Call call, BaseString data) throws IOException {
                                            // Only a result of "1" changes the list; any other
                                            // result leaves it untouched and shows no toast.
                                            if (data.getResult().equals("1")){
                                                // The id is captured first because the post at
                                                // mPosition is itself removed. Example: [A1, B, A2]
                                                // with author A loses indices 2 and then 0, leaving
                                                // [B].
                                                Object shieldedUserId = mList.get(mPosition).getUserId();
                                                // iterate backwards so removals don't skip adjacent entries
                                                for (int i = mList.size() - 1; i >= 0; i--){
                                                    if (mList.get(i).getUserId().equals(shieldedUserId)){
                                                        mList.remove(i);
                                                    }
                                                }
                                                // Hands the trimmed list back to the adapter before
                                                // redrawing, so the adapter and mList stay in step.
                                                adapter.updateData(mList,1);
                                                adapter.notifyDataSetChanged();
                                                ToastUtils.showToast("操作成功");
                                            }
                                        }
                                    });
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }, false, R.layout.confirm_cancel)
                    .show();
            dismiss();
        });

        /**
         * 置顶
         */
        rl_top_top.setOnClickListener(v -> {
            // The post object is captured before the request. The later remove(Object) then finds
            // it by identity even if mPosition no longer points at it.
            FriendCircle friendCircle = mList.get(mPosition);
            Map<String,Object> params = new HashMap<>();
            // Sends the post id, not the author id.
            params.put("friendId", mList.get(mPosition).getId());
            OkHttp3Utils.doPostString(baseActivity, "/circle/set_top", params, new OkHttp3Utils.CF() {
                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast("操作失败");
                }

                @Override
                public void onSuccess(Call call, BaseString data) throws IOException {
                    // The toggle runs on any successful response; the body's result is not read.
                    if (type == 0){
                        if (friendCircle.getTopRank().intValue()>0){
                            friendCircle.setTopRank(0);
                            mList.remove(friendCircle);
                            // Unpinning re-inserts the post just before the last item. Example: 5
                            // items shrink to 4 after the remove, the insert at index 3 makes it
                            // the fourth of five. For a single-item list, max() keeps the index at
                            // 0.
                            mList.add(Math.max(mList.size()-1, 0),friendCircle);
                        }else {
                            friendCircle.setTopRank(1);
                            mList.remove(friendCircle);
                            // Pinning moves the post to the front of the list.
                            mList.add(0,friendCircle);
                        }
                    }else {
                        if (friendCircle.getTop_user().intValue()>0){
                            friendCircle.setTop_user(0);
                            mList.remove(friendCircle);
                            mList.add(Math.max(mList.size()-1, 0),friendCircle);
                        }else {
                            friendCircle.setTop_user(1);
                            mList.remove(friendCircle);
                            mList.add(0,friendCircle);
                        }
                    }
                    ToastUtils.showToast("操作成功");
                    // Only the list redraws; the pin label is recomputed the next time a popup is
                    // built.
                    adapter.notifyDataSetChanged();
                }
            });
            // The sheet closes at once, without waiting for the response.
            dismiss();
        });

        mAdapter.setOnItemClickListener(new ShareMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //判断是群组还是个人
                if (MainContactsListFragment.friendsAndGroupsListInfos.get(position).getType() == 1) {
                    conversationType = Conversation.ConversationType.PRIVATE;
                } else {
                    conversationType = Conversation.ConversationType.GROUP;
                }

                // For a private chat this is the contact's id, and for a group it is the group's
                // id; either one is the conversation target.
                String userId = MainContactsListFragment.friendsAndGroupsListInfos.get(position).getId();
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // Missing display fields are filled on the shared post object itself: app name
                    // from the author's nickname, desc from the content, cover from the first
                    // attachment, and logo from the portrait. source is cleared before
                    // serialization.
                    FriendCircle friendCircle = mList.get(mPosition);
                    if (friendCircle.getAppName()==null){
                        if (friendCircle.getUsers()!=null){
                            friendCircle.setAppName(friendCircle.getUsers().getNickname());
                        }
                    }
                    friendCircle.setSource(null);
                    if (friendCircle.getDesc()==null){
                        if (friendCircle.getContent()!=null){
                            friendCircle.setDesc(friendCircle.getContent());
                        }
                    }
                    if (friendCircle.getBackImage()==null){
                        if (friendCircle.getExtens()!=null){
                            if ("video".equals(friendCircle.getExtens().get(0).getExtendType())){
                                // For a video, the cover is the first attachment URL with a fixed
                                // snapshot query appended. For other types, it is the plain URL.
                                friendCircle.setBackImage(friendCircle.getExtens().get(0).getUrl()+"?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto");
                            }else {
                                friendCircle.setBackImage(friendCircle.getExtens().get(0).getUrl());
                            }
                        }
                    }
                    if (friendCircle.getLogo()==null){
                        if (friendCircle.getUsers()!=null){
                            friendCircle.setLogo(friendCircle.getUsers().getPortraitUri());
                        }
                    }
                    // Jackson serializes the whole enriched post, and the message carries this
                    // JSON.
                    String json = mapper.writeValueAsString(friendCircle);
                    mapper.writeValueAsString(MainContactsListFragment.friendsAndGroupsListInfos);
                    System.out.println(json);
                    // Only an extended post ("Y") with a goodsNum other than "0" becomes a
                    // QuicklyMessage. Every other case becomes a FriendCircleMessage with the same
                    // content and JSON. A null getIsExtend() counts as not extended.
                    if ("Y".equals(friendCircle.getIsExtend())){
                        if (StringUtil.isNotEmpty(friendCircle.getGoodsNum())){
                            if (!mList.get(mPosition).getGoodsNum().equals("0")){
                                messageContent = QuicklyMessage.obtain(friendCircle.getContent(), json, "");
                            }else {
                                if ("video".equals(friendCircle.getExtens().get(0).getExtendType())){
                                    messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                                }else {
                                    if(StringUtil.isNotEmpty(friendCircle.getLink())){
                                        messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                                    }else {
                                        messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                                    }
                                }
                            }
                        }else {
                            if ("video".equals(friendCircle.getExtens().get(0).getExtendType())){
                                messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                            }else {
                                if(StringUtil.isNotEmpty(friendCircle.getLink())){
                                    messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                                }else {
                                    messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                                }
                            }
                        }
                    }else {
                        messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Message message = Message.obtain(userId, conversationType, messageContent);
                // The id is read before the asynchronous send, so the share-count call uses this
                // post even if the list changes later.
                final Integer shareFriendId = mList.get(mPosition).getId();
                RongCoreClient.getInstance().sendMessage(message, null, null, new IRongCoreCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        ToastUtils.showToast("分享成功");
                        // The share count is reported only after the SDK confirms delivery; a
                        // failed send reports nothing.
                        doPostShareSuccess(shareFriendId);
                    }

                    @Override
                    public void onError(Message message, IRongCoreEnum.CoreErrorCode errorCode) {
                        ToastUtils.showToast("分享失败");
                    }
                });
                // The success toast and the share-count request wait for the send callback.
                FriendInfoBottomPopup.this.dismiss();
            }
        });
    }

    /**
     * Reports a completed share for the post id. A result of "0" shows nothing. Any other result
     * is shown after the energy prefix; for example, "5" gives 能量+5.
     */
    private void doPostShareSuccess(Integer id) {
        Map<String, Object> params = new HashMap<>();
        params.put("friendId",id);
        OkHttp3Utils.doPostString(context, "/circle/set_share_num", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, BaseString data) throws IOException {
                String result = data.getResult();
                if (!result.equals("0")){
                    ToastUtils.showToast("能量+"+result);
                }
            }
        });
    }

    /**
     * Runs the same enrichment as the tap path, with two differences. It also requires a non-empty
     * attachment list before touching index 0, and for non-video posts it fills backgroundList. It
     * stores and returns messageContent; on an exception the previous value is kept.
     */
    private MessageContent sendMessage() {
        ObjectMapper mapper = new ObjectMapper();
        try {
            FriendCircle friendCircle = mList.get(mPosition);
            if (friendCircle.getAppName()==null){
                if (friendCircle.getUsers()!=null){
                    friendCircle.setAppName(friendCircle.getUsers().getNickname());
                }
            }
            friendCircle.setSource(null);
            if (friendCircle.getDesc()==null){
                if (friendCircle.getContent()!=null){
                    friendCircle.setDesc(friendCircle.getContent());
                }
            }
            if (friendCircle.getLogo()==null){
                if (friendCircle.getUsers()!=null){
                    friendCircle.setLogo(friendCircle.getUsers().getPortraitUri());
                }
            }
            if (friendCircle.getBackImage()==null){
                if (friendCircle.getExtens()!=null && friendCircle.getExtens().size()!=0){
                    if ("video".equals(friendCircle.getExtens().get(0).getExtendType())){
                        friendCircle.setBackImage(friendCircle.getExtens().get(0).getUrl()+"?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto");
                    }else {
                        // 声明一个集合，将图片url展示出来
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (int i = 0; i < friendCircle.getExtens().size(); i++) {
                            arrayList.add(friendCircle.getExtens().get(i).getUrl());
                        }
                        friendCircle.setBackgroundList(arrayList);
                        friendCircle.setBackImage(friendCircle.getExtens().get(0).getUrl());
                    }
                }
            }
            String json = mapper.writeValueAsString(friendCircle);
            mapper.writeValueAsString(MainContactsListFragment.friendsAndGroupsListInfos);
            System.out.println(json);
            // Only an extended post that has attachments and a non-empty goodsNum other than "0"
            // becomes a QuicklyMessage. Every other combination becomes a FriendCircleMessage with
            // the same content and JSON.
            if ("Y".equals(friendCircle.getIsExtend()) && friendCircle.getExtens()!=null && friendCircle.getExtens().size()!=0){
                if (StringUtil.isNotEmpty(friendCircle.getGoodsNum())){
                    if (!mList.get(mPosition).getGoodsNum().equals("0")){
                        messageContent = QuicklyMessage.obtain(friendCircle.getContent(), json, "");
                    }else {
                        if ("video".equals(friendCircle.getExtens().get(0).getExtendType())){
                            messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                        }else {
                            if (StringUtil.isNotEmpty(friendCircle.getLink())){
                                messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                            }else {
                                messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                            }
                        }
                    }
                }else {
                    if ("video".equals(friendCircle.getExtens().get(0).getExtendType())){
                        messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                    }else {
                        if(StringUtil.isNotEmpty(friendCircle.getLink())){
                            messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                        }else {
                            messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
                        }
                    }
                }
            }else {
                messageContent = FriendCircleMessage.obtain(friendCircle.getContent(), json);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return messageContent;
    }

    /**
     * Width, height and the animator all keep the base popup's defaults.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }


    /**
     * The editor receives the post as Gson JSON in the "friend" extra and is started from the
     * popup's context.
     */
    private void lookOrder(FriendCircle bean) {
        Intent intent = new Intent(context, EditorPublishActivity.class);
        Gson gson = new Gson();
        intent.putExtra("friend", gson.toJson(bean));
        context.startActivity(intent);
    }

    /**
     * The base class inflates this layout before it calls initPopupContent.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bottom_popup;
    }
}
