package cn.solmenix.im.im;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.solmenix.im.BuildConfig;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.common.ResultCallback;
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

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.List;

/**
 * IM 管理：启动时初始化 IM（消息类型、消息展示、扩展栏），登录后连接，退出时断开。
 */
public class IMManager {
    private static final String TAG = "IMManager";
    private static final String PKG = "cn.solmenix.im.im.";
    private static final String PROVIDER = PKG + "provider.";
    private static final String[] PROVIDERS = {PROVIDER + "RedMessageItemProviderNew", PROVIDER + "TranMessageItemProvider",
            PROVIDER + "JieLongMessageItemProvider", PROVIDER + "AppletMessageItemProvider",
            PROVIDER + "reword.FriendCircleMessageItemProvider_new", PROVIDER + "GroupApplyMessageItemProvider",
            PROVIDER + "InteractiveMessageItemProvider", PROVIDER + "MembershipExperienceCardProvider",
            PROVIDER + "EnergyMouthProvider", PROVIDER + "PaymentOnBehalfProvider", PROVIDER + "ProMotionProvider",
            PROVIDER + "SystemMessageItemProvider", PROVIDER + "SystemMessageItemProvider_new",
            PROVIDER + "reword.DmkGoodsMessageItemProvider", PROVIDER + "reword.DmkGoodsStroeMessageItemProvider",
            "cn.solmenix.im.rongnewmessagetype.QuicklySellMessageItemProvider"};
    private static final String[] MODULES = {"RedModule", "TranModule", "JieLongModule", "QuicklySellModule",
            "CollectionModule", "AppletModule", "MyEmoticonTabExtModule", "EmojyEmoticonTabExtModule",
            "WorkEmoticonTabExtModule", "GmEmoticonTabExtModule", "GDPEmoticonTabExtModule", "FlowerEmoticonTabExtModule",
            "FlowerTwoEmoticonTabExtModule", "FunningEmoticonTabExtModule", "FaCaiEmoticonTabExtModule",
            "CaiEmoticonTabExtModule", "DevilCatEmoticonTabExtModule", "DevilNewYearEmoticonTabExtModule",
            "DevilShangWuEmoticonTabExtModule", "DevilHuaBaoEmoticonTabExtModule", "DevilHuaBaoNormalEmoticonTabExtModule",
            "DevilHuaBaoPlusEmoticonTabExtModule", "DevilHuaBaoTwoEmoticonTabExtModule", "DevilHuaBaoX5EmoticonTabExtModule",
            "DevilHuaBaoX6EmoticonTabExtModule"};
    private static volatile IMManager instance;
    private Context context;
    /**
     * 是否接收戳一戳消息（服务端设置的同步值）
     */
    private boolean receivePokeMessage = true;

    private IMManager() {
    }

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
        context = application.getApplicationContext();
        RongIM.init(application, BuildConfig.SEALTALK_APP_KEY);
        initMessageAndTemplate();
        initExtensionModules();
    }

    /**
     * 注册自定义消息类型及其展示模板
     */
    private void initMessageAndTemplate() {
        List<Class<? extends MessageContent>> types = Arrays.asList(RedMessage.class, TranMessage.class,
                JieLongMessage.class, QuicklyMessage.class, AppletMessage.class, FriendCircleMessage.class,
                GroupApplyMessage.class, InteractiveMessage.class, MembershipExperienceCardMessage.class,
                EnergyMouthCardMessage.class, PaymentOnBehalfShareMessage.class, PromotionShareMessage.class,
                SystemMessage.class, SystemMessage_new.class, DmkGoodsMessage.class, DmkGoodsStroeMessage.class,
                MyTextContent.class);
        RongIMClient.registerMessageType(types);
        for (String name : PROVIDERS) {
            IMessageProvider<?> provider = (IMessageProvider<?>) newInstance(name);
            if (provider != null) {
                RongConfigCenter.conversationConfig().addMessageProvider(provider);
            }
        }
    }

    /**
     * 扩展栏：插件和表情
     */
    private void initExtensionModules() {
        RongExtensionManager manager = RongExtensionManager.getInstance();
        DefaultExtensionConfig config = (DefaultExtensionConfig) newInstance(PKG + "SealExtensionConfig");
        if (config != null) {
            manager.setExtensionConfig(config);
        }
        for (String name : MODULES) {
            IExtensionModule module = (IExtensionModule) newInstance(PKG + "plugin." + name);
            if (module != null) {
                manager.registerExtensionModule(module);
            }
        }
    }

    /**
     * 模板和模块按类名创建：它们用到的页面和网络工具又用到 IMManager，这样 IMManager 不依赖它们
     */
    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + className, e);
            return null;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取当前登录用户 id
     */
    public String getCurrentId() {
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
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) {
                    callback.onFail(ErrorCode.UNKNOWN_ERROR.getCode());
                }
            }
        });
    }

    /**
     * 退出登录并清除连接信息
     */
    public void logoutAndClear() {
        RongIM.getInstance().logout();
    }

    public void updateUserInfoCache(String userId, String userName, Uri portraitUri, String alias) {
        updateUserInfoCache(userId, userName, portraitUri, alias, null);
    }

    /**
     * 更新 IM 的用户信息缓存，extra 为 "1" 时会话里标记该用户
     */
    public void updateUserInfoCache(String userId, String userName, Uri portraitUri, String alias, String extra) {
        UserInfo userInfo = new UserInfo(userId, userName, portraitUri);
        userInfo.setAlias(alias);
        userInfo.setExtra(extra);
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * 清除会话及其消息
     */
    public void clearConversationAndMessage(String targetId, Conversation.ConversationType conversationType) {
        RongIMClient.getInstance().clearMessages(conversationType, targetId, null);
        RongIMClient.getInstance().removeConversation(conversationType, targetId, null);
    }

    public void updateReceivePokeMessageStatus(boolean isReceive) {
        receivePokeMessage = isReceive;
    }
}
