/*
 * Sets up the RongIM client once per process and wraps the calls the app makes on it afterwards.
 * init must run first: it stores the application context, initialises RongIM with the app key,
 * registers the custom message classes and their list-item providers, installs the extension bar
 * modules, and installs the user and group info providers. The providers answer the library's
 * lookups. A user is read from the local database when present; otherwise a network fetch is
 * started and null is returned. A group is always fetched. The remaining methods connect with a
 * login token, log out, push user info into the cache and clear conversations.
 */
package cn.solmenix.im.im;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import cn.solmenix.im.BuildConfig;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.common.ResultCallback;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.im.message.AppletMessage;
import cn.solmenix.im.im.message.DmkGoodsMessage;
import cn.solmenix.im.im.message.DmkGoodsStroeMessage;
import cn.solmenix.im.im.message.EnergyMouthCardMessage;
import cn.solmenix.im.im.message.FriendCircleMessage;
import cn.solmenix.im.im.message.GroupApplyMessage;
import cn.solmenix.im.im.message.InteractiveMessage;
import cn.solmenix.im.im.message.JieLongMessage;
import cn.solmenix.im.im.message.MembershipExperienceCardMessage;
import cn.solmenix.im.im.message.PaymentOnBehalfShareMessage;
import cn.solmenix.im.im.message.PromotionShareMessage;
import cn.solmenix.im.im.message.QuicklyMessage;
import cn.solmenix.im.im.message.RedMessage;
import cn.solmenix.im.im.message.SystemMessage;
import cn.solmenix.im.im.message.SystemMessage_new;
import cn.solmenix.im.im.message.TranMessage;
import cn.solmenix.im.rongnewmessagetype.MyTextContent;
import cn.solmenix.im.im.provider.RedMessageItemProviderNew;
import cn.solmenix.im.im.provider.TranMessageItemProvider;
import cn.solmenix.im.im.provider.JieLongMessageItemProvider;
import cn.solmenix.im.im.provider.AppletMessageItemProvider;
import cn.solmenix.im.im.provider.reword.FriendCircleMessageItemProvider_new;
import cn.solmenix.im.im.provider.GroupApplyMessageItemProvider;
import cn.solmenix.im.im.provider.InteractiveMessageItemProvider;
import cn.solmenix.im.im.provider.MembershipExperienceCardProvider;
import cn.solmenix.im.im.provider.EnergyMouthProvider;
import cn.solmenix.im.im.provider.PaymentOnBehalfProvider;
import cn.solmenix.im.im.provider.ProMotionProvider;
import cn.solmenix.im.im.provider.SystemMessageItemProvider;
import cn.solmenix.im.im.provider.SystemMessageItemProvider_new;
import cn.solmenix.im.im.provider.reword.DmkGoodsMessageItemProvider;
import cn.solmenix.im.im.provider.reword.DmkGoodsStroeMessageItemProvider;
import cn.solmenix.im.im.plugin.RedModule;
import cn.solmenix.im.im.plugin.TranModule;
import cn.solmenix.im.im.plugin.JieLongModule;
import cn.solmenix.im.im.plugin.QuicklySellModule;
import cn.solmenix.im.im.plugin.CollectionModule;
import cn.solmenix.im.im.plugin.AppletModule;
import cn.solmenix.im.im.plugin.MyEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.EmojyEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.WorkEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.GmEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.GDPEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.FlowerEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.FlowerTwoEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.FunningEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.FaCaiEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.CaiEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.DevilCatEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.DevilNewYearEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.DevilShangWuEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.DevilHuaBaoEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.DevilHuaBaoNormalEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.DevilHuaBaoPlusEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.DevilHuaBaoTwoEmoticonTabExtModule;
import cn.solmenix.im.im.plugin.DevilHuaBaoX5EmoticonTabExtModule;
import cn.solmenix.im.im.plugin.DevilHuaBaoX6EmoticonTabExtModule;
import cn.solmenix.im.rongnewmessagetype.QuicklySellMessageItemProvider;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.GroupService;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.utils.NetworkOnlyResource;
import cn.solmenix.im.utils.ThreadUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.List;

/**
 * IM 管理：启动时初始化 IM（消息类型、消息展示、扩展栏），登录后连接，退出时断开。
 */
public class IMManager {
    private static final String TAG = "IMManager";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile IMManager instance;
    /**
     * Set by init and null before it; initInfoProvider builds UserTask and the group service from
     * it, so that step must run after this field is assigned.
     */
    private Context context;
    /**
     * 是否接收戳一戳消息（服务端设置的同步值）
     */
    private boolean receivePokeMessage = true;

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private IMManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在 Application.onCreate 中调用
     */
    public void init(Application application) {
        // Assigned before the steps below because initInfoProvider reads it.
        context = application.getApplicationContext();
        // Initialises RongIM with the app key from BuildConfig ahead of the registration steps
        // that follow.
        RongIM.init(application, BuildConfig.SEALTALK_APP_KEY);
        initMessageAndTemplate();
        initExtensionModules();
        initInfoProvider();
    }

    /**
     * 注册自定义消息类型及其展示模板
     */
    private void initMessageAndTemplate() {
        // A class missing from this list is not registered, so incoming messages with its tag are
        // not turned into that class; each entry needs a @MessageTag and a byte[] constructor, as
        // the ContentExtraMessage subclasses have.
        List<Class<? extends MessageContent>> types = Arrays.asList(RedMessage.class, TranMessage.class,
                JieLongMessage.class, QuicklyMessage.class, AppletMessage.class, FriendCircleMessage.class,
                GroupApplyMessage.class, InteractiveMessage.class, MembershipExperienceCardMessage.class,
                EnergyMouthCardMessage.class, PaymentOnBehalfShareMessage.class, PromotionShareMessage.class,
                SystemMessage.class, SystemMessage_new.class, DmkGoodsMessage.class, DmkGoodsStroeMessage.class,
                MyTextContent.class);
        RongIMClient.registerMessageType(types);
        // Each provider is added to the conversation config so the message list can draw its
        // custom message type.
        List<IMessageProvider<?>> providers = Arrays.asList(new RedMessageItemProviderNew(), new TranMessageItemProvider(),
                new JieLongMessageItemProvider(), new AppletMessageItemProvider(),
                new FriendCircleMessageItemProvider_new(), new GroupApplyMessageItemProvider(),
                new InteractiveMessageItemProvider(), new MembershipExperienceCardProvider(),
                new EnergyMouthProvider(), new PaymentOnBehalfProvider(), new ProMotionProvider(),
                new SystemMessageItemProvider(), new SystemMessageItemProvider_new(),
                new DmkGoodsMessageItemProvider(), new DmkGoodsStroeMessageItemProvider(),
                new QuicklySellMessageItemProvider());
        for (IMessageProvider<?> provider : providers) {
            RongConfigCenter.conversationConfig().addMessageProvider(provider);
        }
    }

    /**
     * 扩展栏：插件和表情
     */
    private void initExtensionModules() {
        // SealExtensionConfig is set on the same manager that the modules below register with.
        RongExtensionManager manager = RongExtensionManager.getInstance();
        manager.setExtensionConfig(new SealExtensionConfig());
        // The plugin modules come first, then the emoticon tab modules; they are registered in
        // list order, so reordering this list changes the order in which they are added.
        List<IExtensionModule> modules = Arrays.asList(new RedModule(), new TranModule(), new JieLongModule(), new QuicklySellModule(),
                new CollectionModule(), new AppletModule(), new MyEmoticonTabExtModule(),
                new EmojyEmoticonTabExtModule(), new WorkEmoticonTabExtModule(),
                new GmEmoticonTabExtModule(), new GDPEmoticonTabExtModule(),
                new FlowerEmoticonTabExtModule(), new FlowerTwoEmoticonTabExtModule(),
                new FunningEmoticonTabExtModule(), new FaCaiEmoticonTabExtModule(),
                new CaiEmoticonTabExtModule(), new DevilCatEmoticonTabExtModule(),
                new DevilNewYearEmoticonTabExtModule(), new DevilShangWuEmoticonTabExtModule(),
                new DevilHuaBaoEmoticonTabExtModule(), new DevilHuaBaoNormalEmoticonTabExtModule(),
                new DevilHuaBaoPlusEmoticonTabExtModule(), new DevilHuaBaoTwoEmoticonTabExtModule(),
                new DevilHuaBaoX5EmoticonTabExtModule(), new DevilHuaBaoX6EmoticonTabExtModule());
        for (IExtensionModule module : modules) {
            manager.registerExtensionModule(module);
        }
    }

    /**
     * 会话列表等处显示的用户、群组信息：用户先取本地数据库，没有时（群组每次）向服务端请求，请求成功后刷新 IM 的缓存
     */
    private void initInfoProvider() {
        // Both helpers are captured by the provider lambdas below, so one UserTask and one service
        // proxy serve every lookup.
        UserTask userTask = new UserTask(context);
        GroupService groupService = RetrofitProxyServiceCreator.getRetrofitService(context, GroupService.class);
        // Answers at once from the local database when the user is stored there; otherwise it
        // returns null and starts a fetch.
        RongUserInfoManager.getInstance().setUserInfoProvider(userId -> {
            cn.solmenix.im.db.model.UserInfo user = userTask.getUserInfoSync(userId);
            if (user != null) {
                // An empty portrait string gives a null Uri instead of being parsed.
                return new UserInfo(userId, user.getName(), TextUtils.isEmpty(user.getPortraitUri()) ? null : Uri.parse(user.getPortraitUri()));
            }
            // UserTask 保存后调用 updateUserInfoCache
            ThreadUtils.runOnUiThread(() -> observeUntilDone(userTask.getUserInfo(userId)));
            // Nothing is shown for this user until the fetch above refreshes the cache.
            return null;
        });
        // Unlike users, groups are never read from the local database: every lookup starts a
        // network request and returns null at once.
        RongUserInfoManager.getInstance().setGroupInfoProvider(groupId -> {
            // saveCallResult receives the GroupEntity from the request that createCall makes, and
            // asLiveData is the LiveData that observeUntilDone keeps observed until the request
            // finishes.
            ThreadUtils.runOnUiThread(() -> observeUntilDone(new NetworkOnlyResource<GroupEntity, Result<GroupEntity>>() {
                @Override
                protected LiveData<Result<GroupEntity>> createCall() {
                    return groupService.getGroupInfo(groupId);
                }

                @Override
                protected void saveCallResult(GroupEntity group) {
                    // A null group leaves the group cache unchanged.
                    if (group != null) {
                        RongUserInfoManager.getInstance().refreshGroupInfoCache(new Group(groupId, group.getName(),
                                TextUtils.isEmpty(group.getPortraitUri()) ? null : Uri.parse(group.getPortraitUri())));
                    }
                }
            }.asLiveData()));
            return null;
        });
    }

    /**
     * 请求的 LiveData 有观察者才会发出，这里观察到成功或失败为止
     */
    private <T> void observeUntilDone(LiveData<Resource<T>> request) {
        // observeForever keeps the request alive without a lifecycle owner. The observer removes
        // itself on the first status other than LOADING, so each request holds it only until it
        // finishes.
        request.observeForever(new Observer<Resource<T>>() {
            @Override
            public void onChanged(Resource<T> resource) {
                // Example: LOADING then SUCCESS. The first call keeps the observer and the second
                // removes it. If the LiveData never leaves LOADING, the observer stays attached.
                if (resource.status != Status.LOADING) {
                    request.removeObserver(this);
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取当前登录用户 id
     */
    public String getCurrentId() {
        // Asks RongIMClient on every call; nothing is cached here.
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /**
     * 连接 IM 服务
     *
     * @param token       登录返回的 token
     * @param getUserInfo 保留参数（用户信息由登录流程另行缓存）
     * @param isTimeLimit 保留参数
     */
    public void connectIM(String token, boolean getUserInfo, boolean isTimeLimit, ResultCallback<String> callback) {
        // The callback may be null, and both outcomes check it before use.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                if (callback != null) {
                    // userId is the id the server returns for this token.
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) {
                    // Every connection error code is reported as ErrorCode.UNKNOWN_ERROR; the
                    // specific errorCode is not passed on.
                    callback.onFail(ErrorCode.UNKNOWN_ERROR.getCode());
                }
            }
        });
    }

    /**
     * 退出登录并清除连接信息
     */
    public void logoutAndClear() {
        // Only logs out of RongIM; the context, providers and modules set by init stay in place.
        RongIM.getInstance().logout();
    }

    public void updateUserInfoCache(String userId, String userName, Uri portraitUri, String alias) {
        // Delegates with a null extra, so the cached user carries no marker.
        updateUserInfoCache(userId, userName, portraitUri, alias, null);
    }

    /**
     * 更新 IM 的用户信息缓存，extra 为 "1" 时会话里标记该用户
     */
    public void updateUserInfoCache(String userId, String userName, Uri portraitUri, String alias, String extra) {
        // A fresh UserInfo is built from the arguments alone, nulls included; it is not merged
        // with what the cache held before.
        UserInfo userInfo = new UserInfo(userId, userName, portraitUri);
        userInfo.setAlias(alias);
        userInfo.setExtra(extra);
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * 清除会话及其消息
     */
    public void clearConversationAndMessage(String targetId, Conversation.ConversationType conversationType) {
        // Messages are cleared before the conversation is removed. Both calls pass a null
        // callback, so their results are not reported here.
        RongIMClient.getInstance().clearMessages(conversationType, targetId, null);
        RongIMClient.getInstance().removeConversation(conversationType, targetId, null);
    }

    public void updateReceivePokeMessageStatus(boolean isReceive) {
        // Overwrites the default of true set where the field is declared.
        receivePokeMessage = isReceive;
    }
}
