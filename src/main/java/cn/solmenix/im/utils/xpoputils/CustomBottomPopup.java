/*
 * Shows a bottom sheet of actions for one post, the entry at mPosition in a list that the calling
 * ExploreCircleAdapter also displays. initPopupContent shows the author's actions (pin, and edit
 * when allowed) or a visitor's actions (add friend, shield, report), depending on whether the post
 * belongs to the logged-in account. Before any row can be clicked, it calls sendMessage to build
 * the share payload into messageContent. Both share paths read that payload: the forward screen
 * and the horizontal row of contacts and groups taken from the static MainContactsListFragment
 * list. The shield and pin callbacks change mList in place and refresh the adapter, so the feed
 * updates without reloading.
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
import cn.solmenix.im.ui.adapter.circle.ExploreCircleAdapter;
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
import java.util.function.Function;
import java.util.stream.Collectors;

import okhttp3.Call;

/**
 * Most actions dismiss the sheet right after starting their work, so network callbacks run after
 * the popup is gone and act only on the captured list, adapter and post.
 */
public class CustomBottomPopup extends BottomPopupView {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_WEB = 4;
    public static final int TYPE_QUICKLY =5;


    /**
     * The context is used for intents, toasts and network calls, while getActivity() supplies the
     * BaseActivity for the logged-in user and for startActivityForResult.
     */
    private final Context context;
    private ExploreCircleAdapter adapter;
    private List<FriendCircle> mList;
    /**
     * An index into mList, read again each time a handler runs rather than once at construction.
     */
    private int mPosition;
    private Conversation.ConversationType conversationType;
    /**
     * Filled by sendMessage during initPopupContent and shared by the forward row and the contact
     * item clicks; it stays null if building the payload threw.
     */
    private MessageContent messageContent;
    /**
     * Sent with the ForwardActivity launch; the result goes to the hosting activity, not to this
     * popup.
     */
    private final int REQUEST_CODE_FORWARD_TO_SEALTALK = 1000;
    private MainContactsListViewModel viewModel;
    private int beforePosition;
    /**
     * 0 selects the topRank flag and /circle/set_top; any other value selects top_user and
     * /circle/user_set_top.
     */
    private int type;

    /**
     * Keeps references to the caller's list and adapter without copying, so removals and reorders
     * made here show up directly in the caller's feed.
     */
    public CustomBottomPopup(@NonNull Context context, List<FriendCircle> mList, int position, ExploreCircleAdapter adapter, int type) {
        super(context);
        this.context = context;
        this.mList = mList;
        this.mPosition = position;
        this.adapter = adapter;
        this.type = type;

    }
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        RecyclerView rv_contacts_list = findViewById(R.id.rv_contacts_list);
        RelativeLayout rl_add_friends = findViewById(R.id.rl_add_friends);
        RelativeLayout rl_find_detail = findViewById(R.id.rl_find_detail);
        RelativeLayout rlReport = findViewById(R.id.rl_report);
        RelativeLayout rl_shield = findViewById(R.id.rl_shield);

        RelativeLayout rl_top = findViewById(R.id.rl_top_top);
        RelativeLayout rl_share = findViewById(R.id.rl_share_share);
        RelativeLayout rl_editor = findViewById(R.id.rl_share_editor);
        TextView tvTop = findViewById(R.id.tv_top);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The author id is compared as a string with the logged-in account; a match means the
        // viewer owns the post.
        if (mList.get(mPosition).getUserId().toString().equals(baseActivity.netUser.getStAccount())) {
            rl_add_friends.setVisibility(View.GONE);
            rl_shield.setVisibility(View.GONE);
            rlReport.setVisibility(View.GONE);
            rl_top.setVisibility(View.VISIBLE);
            // Editing is hidden only when goodsNum is set, is not "0" and the post has no delTime;
            // for example goodsNum "3" on a live post hides it, while goodsNum "0" or null shows
            // it.
            if (mList.get(mPosition).getGoodsNum() != null && !mList.get(mPosition).getGoodsNum().equals("0")&&mList.get(mPosition).getDelTime()==null) {
                rl_editor.setVisibility(View.GONE);

            }else {
                rl_editor.setVisibility(View.VISIBLE);
            }
        } else {
            rl_add_friends.setVisibility(View.VISIBLE);
            rl_shield.setVisibility(View.VISIBLE);
            rlReport.setVisibility(View.VISIBLE);
            rl_top.setVisibility(View.GONE);
            rl_editor.setVisibility(View.GONE);
        }

        // Remove duplicate contacts/groups by id, keeping the first occurrence
        MainContactsListFragment.friendsAndGroupsListInfos = MainContactsListFragment.friendsAndGroupsListInfos.stream().collect(
                Collectors.toMap(FriendsAndGroupsListInfo::getId, Function.identity(), (existingId, newId) -> existingId)).values().stream().collect(Collectors.toList());

        // The adapter takes the deduplicated static list as its data, so item positions in the
        // click handler index that same list.
        ShareMoreAdapter shareMoreAdapter = new ShareMoreAdapter(context, MainContactsListFragment.friendsAndGroupsListInfos);
        rv_contacts_list.setAdapter(shareMoreAdapter);
        rv_contacts_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        shareMoreAdapter.notifyDataSetChanged();
        // The label reads topRank when type is 0 and top_user otherwise, the same field the click
        // handler toggles. beforePosition is only recorded when the post is not pinned.
        if(type==0) {
            if(mList.get(mPosition).getTopRank()>0){
                tvTop.setText("取消置顶");
            }else {
                beforePosition=mPosition;
                tvTop.setText("置顶");
            }
        }else {
            if(mList.get(mPosition).getTop_user()>0){
                tvTop.setText("取消置顶");
            }else {
                beforePosition=mPosition;
                tvTop.setText("置顶");
            }
        }
        // Must run before the click listeners, because both share paths send messageContent as it
        // is when the click happens; the returned value is not needed here.
        sendMessage();
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message has an empty target id and type NONE; the recipients are chosen in
                // ForwardActivity, which receives it as a one-item parcelable list.
                Message message = Message.obtain("", Conversation.ConversationType.NONE, messageContent);
                Intent intent = new Intent(context, ForwardActivity.class);
                List<Message> messageList = new ArrayList<>();
                messageList.add(message);
                intent.putParcelableArrayListExtra("forward_message_list", (ArrayList<Message>) messageList);
                intent.putExtra("enable_toast", false);
                intent.putExtra("forward_use_sdk", false);
                getActivity().startActivityForResult(intent, REQUEST_CODE_FORWARD_TO_SEALTALK);
            }
        });
        rl_add_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtils.linkToUserDetail(context, String.valueOf(mList.get(mPosition).getUserId()));
                dismiss();
            }
        });

        rl_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the publish editor with this post.
                lookOrder(mList.get(mPosition));
                dismiss();
            }
        });

        rl_find_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FriendCircleInfoActivity.class);
                // friendId carries the post's id, not the author's user id.
                intent.putExtra("friendId", String.valueOf(mList.get(mPosition).getId()));
                if (mList.get(mPosition).getUsers() != null && mList.get(mPosition).getUsers().getEncryptionId() != null && !mList.get(mPosition).getUsers().getEncryptionId().isEmpty()) {
                    intent.putExtra("encryptionId", mList.get(mPosition).getUsers().getEncryptionId());
                } else {
                    // Falls back to the current user's id when the author has no encryption id.
                    intent.putExtra("encryptionId", baseActivity.netUser.getId());
                }
                context.startActivity(intent);

            }

        });
        rlReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The report popup gets the same list and index, and this sheet closes once it is
                // shown.
                new XPopup.Builder(context)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(new ReportBottomPopup(context, mList, mPosition))
                        .show();
                dismiss();

            }
        });
        rl_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms; the cancel listener does nothing, and
                // this sheet is dismissed as soon as the dialog opens.
                new XPopup.Builder(context)
                        .asConfirm("", "屏蔽Ta后，将不再显示其发布的内容，您可在隐私安全中解除屏蔽！真的要屏蔽他/她吗？",
                                "再想想", "确定屏蔽",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {

                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("friendId", mList.get(mPosition).getUserId());
                                        OkHttp3Utils.doPostString(context, "/circle/shield", map, new OkHttp3Utils.CF() {
                                            @Override
                                            public void onFail(Call call, Exception e) {
                                                ToastUtils.showToast(e.getMessage());
                                            }

                                            @Override
                                            public void onSuccess(Call call, BaseString result) throws IOException {
                                                // Only a result of "1" is treated as success; any
                                                // other value leaves the list unchanged and shows no
                                                // toast.
                                                if (result.getResult().equals("1")) {
                                                    // The user id is captured before the loop because
                                                    // the entry at mPosition is itself removed during
                                                    // it.
                                                    Object shieldedUserId = mList.get(mPosition).getUserId();
                                                    // Walking backwards keeps removals from shifting
                                                    // entries not yet visited; for example, with [A, B,
                                                    // A] and A shielded, i=2 removes A, i=1 keeps B and
                                                    // i=0 removes A, leaving [B].
                                                    for (int i = mList.size() - 1; i >= 0; i--) {
                                                        if (mList.get(i).getUserId().equals(shieldedUserId)){
                                                            mList.remove(i);
                                                        }
                                                    }

                                                    adapter.notifyDataSetChanged();
                                                    ToastUtils.showToast("操作成功");
                                                }
                                            }

                                        });
                                    }
                                },
                                new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                }, false, R.layout.confirm_cancel)
                        .show();
                dismiss();

            }
        });
        /**
         * 置顶
         */
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // 设置地址
                String url="";
                // The endpoint follows type, matching the flag that the label was read from and
                // that the callback toggles.
                if(type==0) {
                    url="/circle/set_top";
                }
                else{
                    url="/circle/user_set_top";
                }

                // Holding the object itself lets the callback move the right post by reference
                // with remove(Object), even if indices shift before the response arrives.
                FriendCircle friendCircle = mList.get(mPosition);
                HashMap<String, Object> map = new HashMap<>();
                map.put("friendId", mList.get(mPosition).getId());
                OkHttp3Utils.doPostString(((BaseActivity) getActivity()),url, map, new OkHttp3Utils.CF() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        ToastUtils.showToast("操作失败");
                    }

                    @Override
                    public void onSuccess(Call call, BaseString result) throws IOException {
                        // The result value is not checked; any success callback toggles the local
                        // flag and moves the post.
                        if(type==0) {
                            if (friendCircle.getTopRank() > 0) {
                                //取消置顶
                                friendCircle.setTopRank(0);
                                // Unpinning moves the post to the end of the list, and pinning
                                // moves it to the front. For example, pinning index 3 of 5 puts it
                                // at 0 and shifts items 0–2 to 1–3.
                                mList.remove(friendCircle);
                                mList.add(friendCircle);

                            } else {
                                // 选择frindCircle置顶
                                friendCircle.setTopRank(1);
                                mList.remove(friendCircle);
                                mList.add(0, friendCircle);

                            }
                        }else{
                            if (friendCircle.getTop_user() > 0) {
                                //取消置顶
                                friendCircle.setTop_user(0);
                                mList.remove(friendCircle);
                                mList.add(friendCircle);

                            } else {
                                // 选择frindCircle置顶
                                friendCircle.setTop_user(1);
                                mList.remove(friendCircle);
                                mList.add(0, friendCircle);

                            }
                        }
                        ToastUtils.showToast("操作成功");
                        adapter.notifyDataSetChanged();

                    }
                });
                // The sheet closes before the server answers; the toast and refresh come from the
                // callback.
                dismiss();
            }
        });
        shareMoreAdapter.setOnItemClickListener(new ShareMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An entry type of 1 is sent as a private chat, and every other type as a group
                // chat.
                if (MainContactsListFragment.friendsAndGroupsListInfos.get(position).getType() == 1) {
                    conversationType = Conversation.ConversationType.PRIVATE;
                } else {
                    conversationType = Conversation.ConversationType.GROUP;
                }
                Message message = Message.obtain(MainContactsListFragment.friendsAndGroupsListInfos.get(position).getId(),
                        conversationType, messageContent);
                // The post id is captured before dismiss so the share-count call reports the
                // shared post.
                final Integer shareFriendId = mList.get(mPosition).getId();
                // Sends straight through the RongCore client with no push content or push data;
                // onAttached does nothing.
                RongCoreClient.getInstance().sendMessage(message,
                        null, null, new IRongCoreCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                ToastUtils.showToast("分享成功");
                                doPostShareSuccess(shareFriendId);
                            }

                            @Override
                            public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
                                ToastUtils.showToast("分享失败");
                            }
                        });
                // The success toast and the share count wait for the send callback. Every sent
                // share counts as one.
                dismiss();

            }
        });
    }
    /**
     * Fills in display fields on the post object in place, so the list entry itself is changed,
     * then serializes it with Jackson into JSON as the message payload. A QuicklyMessage is built
     * when the post has extensions and a goodsNum that is neither empty nor "0"; every other
     * branch builds a FriendCircleMessage from the content and JSON. Any exception is printed and
     * skipped, leaving messageContent unchanged, which is null on first use.
     */
    private MessageContent sendMessage() {
        ObjectMapper objectMapper = new ObjectMapper();
        FriendCircle frindCircle;
        try {
            frindCircle = mList.get(mPosition);
            // Missing appName, desc and logo fall back to the author's nickname, the post content
            // and the author's portrait.
            if (frindCircle.getAppName() == null && frindCircle.getUsers() != null) {
                frindCircle.setAppName(frindCircle.getUsers().getNickname());
            }
            // Source is cleared so it is left out of the JSON payload.
            frindCircle.setSource(null);
            if (frindCircle.getDesc() == null && frindCircle.getContent() != null) {
                frindCircle.setDesc(frindCircle.getContent());
            }
            if (frindCircle.getLogo() == null && frindCircle.getUsers() != null) {
                frindCircle.setLogo(frindCircle.getUsers().getPortraitUri());
            }
            // With no backImage set, a first attachment that is a video gives a snapshot URL made
            // by adding a processing query to its URL. Otherwise every attachment URL goes into
            // backgroundList and the first one becomes the back image.
            if (frindCircle.getBackImage() == null && frindCircle.getExtens() != null && frindCircle.getExtens().size() != 0) {
                if ("video".equals(frindCircle.getExtens().get(0).getExtendType())) {
                    frindCircle.setBackImage(frindCircle.getExtens().get(0).getUrl() + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto");
                } else {
                    ArrayList<String> backgroundList = new ArrayList<>();
                    for (int i = 0; i < frindCircle.getExtens().size(); i++) {
                        backgroundList.add(frindCircle.getExtens().get(i).getUrl());
                    }
                    frindCircle.setBackgroundList(backgroundList);
                    frindCircle.setBackImage(frindCircle.getExtens().get(0).getUrl());
                }
            }
            //转换json
            String contentData = objectMapper.writeValueAsString(frindCircle);
            objectMapper.writeValueAsString(MainContactsListFragment.friendsAndGroupsListInfos);
            System.out.println(contentData);
            // Only posts marked "Y" with at least one extension can become a QuicklyMessage; the
            // remaining branches differ only in their labels.
            if ("Y".equals(frindCircle.getIsExtend()) && frindCircle.getExtens() != null && frindCircle.getExtens().size() != 0) {
               if(StringUtil.isNotEmpty(frindCircle.getGoodsNum())&&!mList.get(mPosition).getGoodsNum().equals("0")){
                   messageContent = QuicklyMessage.obtain(frindCircle.getContent(), contentData, "");

               } else if ("video".equals(frindCircle.getExtens().get(0).getExtendType())) {
                    //视频消息
                    messageContent = FriendCircleMessage.obtain(frindCircle.getContent(), contentData);
                } else if (StringUtil.isNotEmpty(frindCircle.getLink())) {
                    //链接消息
                    messageContent = FriendCircleMessage.obtain(frindCircle.getContent(), contentData);
                } else {
                    //多图消息
                    messageContent = FriendCircleMessage.obtain(frindCircle.getContent(), contentData);
                }
            } else {
                //纯文本消息
                messageContent = FriendCircleMessage.obtain(frindCircle.getContent(), contentData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageContent;
    }

    /**
     * Reports one share of the post to the server; any result other than "0" is shown as an energy
     * gain, for example "5" gives "能量+5".
     */
    private void doPostShareSuccess(Integer id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("friendId", id);
        OkHttp3Utils.doPostString(context, "/circle/set_share_num", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                // On failure, the exception message is shown as a toast.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {
                String resultCode = result.getResult();
                if (!resultCode.equals("0")) {
                    ToastUtils.showToast("能量+"+resultCode);
                }

            }
        });
    }

    /**
     * getMaxWidth, getMaxHeight and getPopupAnimator return the BottomPopupView defaults
     * unchanged.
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
    @Override
    protected int getImplLayoutId() {
        // This layout must contain every view id looked up in initPopupContent.
        return R.layout.custom_bottom_popup;
    }
    /**
     * The post is passed to the editor as Gson JSON in the "friend" extra; the share payload uses
     * Jackson instead.
     */
    private void lookOrder(FriendCircle friendCircle) {
        Intent intent = new Intent(context, EditorPublishActivity.class);
        intent.putExtra("friend", new Gson().toJson(friendCircle));
        context.startActivity(intent);
    }

}
