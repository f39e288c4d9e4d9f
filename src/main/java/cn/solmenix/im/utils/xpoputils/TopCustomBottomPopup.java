/*
 * Shows a bottom action sheet for one post in a list of circle posts, offering detail view, add
 * friend, report, shield, pin or unpin, order view, and sharing to a contact or group.
 * initPopupContent finds the rows in the custom_bottom_popup layout and picks which ones are
 * visible, depending on whether the post belongs to the signed-in user. It then wires each row to
 * a network call, another screen or a nested popup. The shield and pin actions change the caller's
 * post list in place and then notify the adapter the caller passed in. Sharing fills in the post's
 * display fields, serializes it to JSON and sends it as an instant message; only after a
 * successful send does it ask the server to count the share.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendsAndGroupsListInfo;
import cn.solmenix.im.im.message.FriendCircleMessage;
import cn.solmenix.im.im.message.QuicklyMessage;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.friendcircle.EditorPublishActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.adapter.circle.TopExploreCircleAdapter;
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
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;

public class TopCustomBottomPopup extends BottomPopupView {

    /**
     * Used to build intents, adapters and popups; the share and detail handlers also cast it to
     * BaseActivity for the current user.
     */
    private final Context context;
    /**
     * The caller's list reference is stored, not copied, so removals and reorders made here show
     * up in the list the caller's adapter displays.
     */
    private List<FriendCircle> mList;
    /**
     * Index into mList of the post this menu acts on; every handler reads it when it runs, not
     * when the popup opens.
     */
    private int mPosition;
    /**
     * Set to mPosition only when the post is not pinned; nothing in this class reads it
     * afterwards.
     */
    private int beforePosition;
    /**
     * The adapter of the caller's post list, notified after shield and pin change mList; a local
     * adapter for the share row shadows this name inside initPopupContent.
     */
    private TopExploreCircleAdapter adapter;

    private MainContactsListViewModel viewModel;
    /**
     * Chosen in the share click handler from the target's type, just before the message is built.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Filled by the share click handler and sent right after it, so it holds the content of the
     * most recent share.
     */
    private MessageContent messageContent;
    /**
     * Selects the pin endpoint: 0 uses /circle/set_top, and any other value uses
     * /circle/user_set_top.
     */
    private int type;

    //消息的类型
    public static final int TYPE_TEXT = 1;//文本
    public static final int TYPE_IMAGE = 2;//图片
    public static final int TYPE_VIDEO = 3;//视频
    public static final int TYPE_WEB = 4;//网页
    public static final int TYPE_QUICKLY = 5;//闪购

    public TopCustomBottomPopup(Context context, List<FriendCircle> mlist, int mPosition, TopExploreCircleAdapter adapter, int type) {
        super(context);
        this.context = context;
        this.mList = mlist;
        this.mPosition = mPosition;
        this.adapter = adapter;
        this.type = type;

    }


    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_contacts_list);
        RelativeLayout rl_add_friends = (RelativeLayout) findViewById(R.id.rl_add_friends);
        RelativeLayout rl_find_detail = (RelativeLayout) findViewById(R.id.rl_find_detail);
        RelativeLayout rl_report = (RelativeLayout) findViewById(R.id.rl_report);
        RelativeLayout rl_shield = (RelativeLayout) findViewById(R.id.rl_shield);
        RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top_top);
        RelativeLayout rl_order = (RelativeLayout) findViewById(R.id.rl_share_editor);
        TextView tv_top = findViewById(R.id.tv_top);

        // The host activity must be a BaseActivity, because its netUser decides ownership here and
        // the pin request is made through it.
        BaseActivity that = (BaseActivity) getActivity();
        //判断用户是自己，隐藏加好友
        if (mList.get(mPosition).getUserId().toString().equals(that.netUser.getStAccount())) {
            rl_add_friends.setVisibility(GONE);
            rl_shield.setVisibility(GONE);
            rl_report.setVisibility(GONE);
            rl_top.setVisibility(VISIBLE);
            // The order row is hidden only when the post has a goods count other than "0" and no
            // delete time; for example, goodsNum "3" with delTime null hides it, while goodsNum
            // "0" shows it.
            if(mList.get(mPosition).getGoodsNum()!=null && !mList.get(mPosition).getGoodsNum().equals("0") && mList.get(mPosition).getDelTime()==null){
                rl_order.setVisibility(GONE);
            }else {
                rl_order.setVisibility(VISIBLE);
            }

        } else {
            rl_add_friends.setVisibility(VISIBLE);
            rl_shield.setVisibility(VISIBLE);
            rl_report.setVisibility(VISIBLE);
            rl_top.setVisibility(GONE);
            rl_order.setVisibility(GONE);

        }
        // 按id去重
        MainContactsListFragment.friendsAndGroupsListInfos = MainContactsListFragment.friendsAndGroupsListInfos.stream().
                collect(Collectors.toMap(FriendsAndGroupsListInfo::getId, e -> e, (e1, e2) -> e1)).
                values().
                stream().
                collect(Collectors.toList());

        // The contact list was deduplicated above by id, keeping the first entry for each id;
        // because toMap collects into a HashMap, the contacts may come back in a different order,
        // and share clicks index into this same reordered static list.
        ShareMoreAdapter adapter = new ShareMoreAdapter(context, MainContactsListFragment.friendsAndGroupsListInfos);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter.notifyDataSetChanged();



        // A top_user value above zero means the post is pinned, so the row offers to unpin it.
        if (mList.get(mPosition).getTop_user().intValue() > 0) {
            tv_top.setText("取消置顶");
        } else {
            beforePosition = mPosition;
            tv_top.setText("置顶");
        }


        //查看订单
        rl_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lookOrder(mList.get(mPosition));
                dismiss();
            }
        });

        //添加好友
        rl_add_friends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtils.linkToUserDetail(context, String.valueOf(mList.get(mPosition).getUserId()));
                dismiss();
            }
        });

        //查看详情
        rl_find_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendCircleInfoActivity.class);
                intent.putExtra("friendId", String.valueOf(mList.get(mPosition).getId()));
                // If the author's encrypted id is missing or empty, the signed-in user's id is
                // passed instead, so the detail screen always receives some encryptionId.
                if (mList.get(mPosition).getUsers() == null || mList.get(mPosition).getUsers().getEncryptionId() == null || mList.get(mPosition).getUsers().getEncryptionId().isEmpty()) {
                    // 发布人的id为空时，传递当前用户的加密id。
                    intent.putExtra("encryptionId", ((BaseActivity)context).netUser.getId());
                } else {
                    // 发布人的id不为空时，传递发布人的加密id。
                    intent.putExtra("encryptionId", mList.get(mPosition).getUsers().getEncryptionId());
                }
                context.startActivity(intent);


            }
        });

        //举报
        rl_report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                XPopup.Builder builder = new XPopup.Builder(context);
                builder
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(new ReportBottomPopup(context, mList, mPosition)).show();
                // The report popup is shown first and then this menu closes; ReportBottomPopup
                // gets the same list and index.
                dismiss();
            }
        });

        //屏蔽
        rl_shield.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹框确定后操作
                XPopup.Builder builder = new XPopup.Builder(context);
                // The confirm dialog has an empty title and uses the confirm_cancel layout; the
                // request is sent only from onConfirm, and cancelling does nothing.
                builder.asConfirm("", "屏蔽Ta后，将不再显示其发布的内容，您可在隐私安全中解除屏蔽！真的要屏蔽他/她吗？",
                        "再想想", "确定屏蔽",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("friendId", mList.get(mPosition).getUserId());
                                OkHttp3Utils.doPostString(context, "/circle/shield", params, new OkHttp3Utils.CF() {
                                    @Override
                                    public void onFail(Call call, Exception e) {
                                        ToastUtils.showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(Call call, BaseString response) throws IOException {
                                        // The list changes only when the server returns result
                                        // "1"; any other result gives no feedback.
                                        if (response.getResult().equals("1")) {
                                            Object shieldedUserId = mList.get(mPosition).getUserId();
                                            // Every post by the shielded author is removed, not
                                            // just this one. The i-- re-checks the index that
                                            // shifted down: for [X1, Y, X2] and author X, index 0
                                            // is removed, the scan resumes at 0 with Y, and then
                                            // X2 goes, leaving [Y].
                                            for (int i = 0; i < mList.size(); i++) {
                                                if (mList.get(i).getUserId().equals(shieldedUserId)) {
                                                    mList.remove(i);
                                                    i--;
                                                }
                                            }
                                            TopCustomBottomPopup.this.adapter.notifyDataSetChanged();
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
                // This menu closes right after the dialog opens; the confirm callback still reads
                // mList and mPosition when it runs.
                dismiss();
            }
        });

        //置顶
        rl_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String servicePath = "";
                if (type == 0) {
                    servicePath = "/circle/set_top";
                } else {
                    servicePath = "/circle/user_set_top";
                }
                // The post is captured now, so the success callback changes the right object even
                // if the list shifts before the reply arrives.
                FriendCircle friendCircle = mList.get(mPosition);
                HashMap<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("friendId", mList.get(mPosition).getId());
                OkHttp3Utils.doPostString(that, servicePath, stringObjectMap, new OkHttp3Utils.CF() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        ToastUtils.showToast("操作失败");
                    }

                    @Override
                    public void onSuccess(Call call, BaseString response) throws IOException {
                        if (mList.size() > 0) {
                            // A pinned post is set to 0 and removed from this list, while an
                            // unpinned post is set to 1 and moved to the front; for example,
                            // pinning C in [A, B, C] gives [C, A, B].
                            if (friendCircle.getTop_user().intValue() > 0) {
                                friendCircle.setTop_user(0);
                                mList.remove(friendCircle);
                            } else {
                                friendCircle.setTop_user(1);
                                mList.remove(friendCircle);
                                mList.add(0, friendCircle);
                            }
                        }
                        ToastUtils.showToast("操作成功");
                        TopCustomBottomPopup.this.adapter.notifyDataSetChanged();

                    }
                });
                dismiss();
            }
        });

        adapter.setOnItemClickListener(new ShareMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                FriendsAndGroupsListInfo friendsAndGroupsListInfo = MainContactsListFragment.friendsAndGroupsListInfos.get(position);
                // A target type of 1 is a private chat; any other type is treated as a group.
                if (friendsAndGroupsListInfo.getType() == 1) {
                    conversationType = Conversation.ConversationType.PRIVATE;
                } else {
                    conversationType = Conversation.ConversationType.GROUP;
                }
                String targetId = MainContactsListFragment.friendsAndGroupsListInfos.get(position).getId();
                ObjectMapper mapper = new ObjectMapper();

                try {
                    // The post object from mList is changed in place: a missing appName, desc,
                    // backImage or logo is filled from the author and attachments, and source is
                    // cleared. These changes stay on the listed post after the share.
                    FriendCircle message = mList.get(mPosition);
                    if(message.getAppName()==null && message.getUsers()!=null){
                        message.setAppName(message.getUsers().getNickname());
                    }
                    message.setSource(null);
                    if(message.getDesc()==null && message.getContent()!=null){
                        message.setDesc(message.getContent());
                    }
                    if(message.getBackImage()==null && message.getExtens()!=null && !message.getExtens().isEmpty()){
                        // For a video attachment, a snapshot processing query is added to its URL
                        // so the card image is a still frame; any other attachment type uses its
                        // URL directly.
                        if("video".equals(message.getExtens().get(0).getExtendType())){
                            message.setBackImage(message.getExtens().get(0).getUrl()+"?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto");
                        }else {
                            message.setBackImage(message.getExtens().get(0).getUrl());
                        }
                    }
                    if(message.getLogo()==null && message.getUsers()!=null ){
                         message.setLogo(message.getUsers().getPortraitUri());
                    }
                    // Jackson turns the enriched post into the JSON payload carried by the
                    // message, next to its plain content.
                    String content = mapper.writeValueAsString(message);
                    mapper.writeValueAsString(MainContactsListFragment.friendsAndGroupsListInfos);
                    System.out.println(content);
                    // A QuicklyMessage is built only when isExtend is "Y" and the post has a goods
                    // count other than "0"; every other path builds a FriendCircleMessage from the
                    // same content and JSON.
                    if ("Y".equals(message.getIsExtend())) {
                        //快捷分享
                        if (StringUtil.isNotEmpty(message.getGoodsNum()) && !mList.get(mPosition).getGoodsNum().equals("0")) {
                            messageContent = QuicklyMessage.obtain(message.getContent(), content, "");
                        } else {
                            // This reads the first attachment without checking that any exist; any
                            // exception here ends in the catch below, which shows the failure
                            // toast and returns.
                            if("video".equals(message.getExtens().get(0).getExtendType())){
                                messageContent = FriendCircleMessage.obtain(message.getContent(), content);
                            }else {
                                if(StringUtil.isNotEmpty(message.getLink())){
                                    messageContent = FriendCircleMessage.obtain(message.getContent(), content);
                                }else {
                                    messageContent = FriendCircleMessage.obtain(message.getContent(), content);
                                }
                            }
                        }
                    } else {
                        //普通分享
                        messageContent = FriendCircleMessage.obtain(message.getContent(), content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("分享失败");
                    return;
                }
                // If the block above throws, nothing is sent.
                final Integer shareFriendId = mList.get(mPosition).getId();
                io.rong.imlib.model.Message message1 = io.rong.imlib.model.Message.obtain(targetId, conversationType, messageContent);
                // The callback ignores onAttached; an error shows a toast only, so no share count
                // is posted.
                RongCoreClient.getInstance().sendMessage(message1, null, null, new IRongCoreCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {
                    }
                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        ToastUtils.showToast("分享成功");
                        doPostShareSuccess(shareFriendId);
                    }
                    @Override
                    public void onError(io.rong.imlib.model.Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
                        ToastUtils.showToast("分享失败");
                    }
                });
                // The success toast and the share-count request run only once the send succeeds.
                dismiss();
            }
        });
    }

    /**
     * Reports a successful share to the server; any result other than "0" is shown as an energy
     * gain, so a result "5" shows 能量+5.
     */
    private void doPostShareSuccess(Integer id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendId", id);
        OkHttp3Utils.doPostString(context, "/circle/set_share_num", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                String result = response.getResult();
                if(!result.equals("0")){
                    ToastUtils.showToast("能量+"+result);
                }
            }
        });
    }

    /**
     * These three overrides return the BottomPopupView defaults unchanged.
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
     * The whole post is serialized with Gson into the "friend" extra, so EditorPublishActivity
     * receives a JSON copy rather than the object itself.
     */
    private void lookOrder(FriendCircle friend) {
        Intent intent = new Intent(context, EditorPublishActivity.class);
        intent.putExtra("friend", new Gson().toJson(friend));
        context.startActivity(intent);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain every view id that initPopupContent looks up; a missing id
        // returns null there and the handler setup fails.
        return R.layout.custom_bottom_popup;
    }

}
