// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The IM client, in this process: connect(token) makes the token's string the current user id;
 * sent messages are kept as encoded bytes + object name (a type must be registered to be sent or
 * read back), listed per conversation from the current user's side (private: sender and target are
 * the two ends; group: the group id), and handed to the receive listeners.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static final List<Stored> STORE = new ArrayList<>();
    private static final List<OnReceiveMessageListener> LISTENERS = new ArrayList<>();
    private static OnReceiveMessageListener mainListener;
    // per user: "type:target" -> setting
    private static final Map<String, Boolean> TOP = new HashMap<>();
    private static final Map<String, Conversation.ConversationNotificationStatus> NOTIFY = new HashMap<>();
    // per user conversation: removed with the messages up to this id; a newer message brings it back
    private static final Map<String, Integer> REMOVED = new HashMap<>();
    private static Context context;
    private static String appKey;
    private static String currentUserId;
    private static int nextId = 1;

    private static class Stored {
        int id;
        Conversation.ConversationType type;
        String targetId, sender, objectName, uid, extra;
        long time;
        byte[] data;
        Message.SentStatus status;
        Set<String> readBy = new HashSet<>();
    }

    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "not connected"), PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages follow in this batch (always 0 here). */
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client afresh (the store lives from init to the end of the process). */
    public static void init(Context ctx, String key) {
        synchronized (STORE) {
            STORE.clear();
        }
        TOP.clear();
        NOTIFY.clear();
        REMOVED.clear();
        synchronized (LISTENERS) {
            LISTENERS.clear();
        }
        mainListener = null;
        currentUserId = null;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
        registerMessageType(io.rong.message.TextMessage.class);
        registerMessageType(io.rong.message.ImageMessage.class);
        registerMessageType(io.rong.message.FileMessage.class);
        registerMessageType(io.rong.message.SightMessage.class);
        registerMessageType(io.rong.message.HQVoiceMessage.class);
        registerMessageType(io.rong.message.RichContentMessage.class);
        registerMessageType(io.rong.message.ContactNotificationMessage.class);
        registerMessageType(io.rong.message.CombineV2Message.class);
    }

    public static Context getContext() {
        return context;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type + " has no @MessageTag");
        TYPES.put(tag.value(), type);
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> t : types) registerMessageType(t);
    }

    /** The token is the user id (the app's server hands it out at login). */
    public static void connect(String token, ConnectCallback callback) {
        if (appKey == null || token == null || token.isEmpty()) {
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        currentUserId = token;
        if (callback != null) callback.onSuccess(token);
    }

    /** The app's one listener; the kit's own (added ones) stay. */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mainListener = listener;
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
        }
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * logout and disconnect both only clear the current user here, while the real client keeps
     * push delivery after disconnect but not after logout.
     */
    public void logout() {
        currentUserId = null;
    }

    public void disconnect() {
        currentUserId = null;
    }

    /**
     * All of this runs within the call: onAttached and onSuccess fire before it returns and
     * nothing goes over a network, while the real client reports success asynchronously once the
     * server answers.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (currentUserId == null || message == null || message.getContent() == null || message.getTargetId() == null
                || !TYPES.containsKey(message.getObjectName())) {
            ErrorCode e = currentUserId == null ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.PARAMETER_ERROR;
            if (message != null) message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) callback.onError(message, e);
            return;
        }
        if (message.getContent() instanceof io.rong.message.MediaMessageContent) {
            // no upload here: the media url is the local file
            io.rong.message.MediaMessageContent media = (io.rong.message.MediaMessageContent) message.getContent();
            if (media.getMediaUrl() == null) media.setMediaUrl(media.getLocalPath());
        }
        Stored s = new Stored();
        s.type = message.getConversationType();
        s.targetId = message.getTargetId();
        s.sender = currentUserId;
        s.objectName = message.getObjectName();
        s.data = message.getContent().encode();
        s.extra = message.getExtra();
        s.time = System.currentTimeMillis();
        s.uid = UUID.randomUUID().toString();
        s.status = Message.SentStatus.SENDING;
        synchronized (STORE) {
            s.id = nextId++;
            STORE.add(s);
        }
        s.readBy.add(currentUserId);
        message.setMessageId(s.id);
        message.setSenderUserId(s.sender);
        message.setSentTime(s.time);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        if (callback != null) callback.onAttached(message);
        s.status = Message.SentStatus.SENT;
        message.setSentStatus(Message.SentStatus.SENT);
        message.setUId(s.uid);
        if (callback != null) callback.onSuccess(message);
        // The sender's own receive listeners also get the message it just sent, which the real
        // client does not do for messages sent from this device.
        deliver(toMessage(s, currentUserId));
    }

    private static void deliver(Message m) {
        List<OnReceiveMessageListener> ls;
        synchronized (LISTENERS) {
            ls = new ArrayList<>(LISTENERS);
        }
        if (mainListener != null) ls.add(0, mainListener);
        Runnable r = () -> {
            for (OnReceiveMessageListener l : ls) l.onReceived(m, 0);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    private static String key(String user, Conversation.ConversationType type, String target) {
        return user + "/" + type + ":" + target;
    }

    private static boolean isGroup(Conversation.ConversationType t) {
        return t == Conversation.ConversationType.GROUP || t == Conversation.ConversationType.ULTRA_GROUP;
    }

    /** The conversation target of s as user sees it, or null if s is not in user's conversations. */
    private static String targetFor(Stored s, String user) {
        if (isGroup(s.type)) return s.targetId;
        if (user.equals(s.sender)) return s.targetId;
        if (user.equals(s.targetId)) return s.sender;
        return null;
    }

    private static Message toMessage(Stored s, String user) {
        Message m = new Message();
        m.setMessageId(s.id);
        m.setConversationType(s.type);
        m.setTargetId(targetFor(s, user));
        m.setSenderUserId(s.sender);
        m.setMessageDirection(user.equals(s.sender) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        // a private message the other end has opened is read
        m.setSentStatus(!isGroup(s.type) && s.readBy.contains(s.targetId) ? Message.SentStatus.READ : s.status);
        m.setSentTime(s.time);
        m.setReceivedTime(s.time);
        m.setUId(s.uid);
        m.setExtra(s.extra);
        m.setContent(decodeContent(s.objectName, s.data));
        m.setObjectName(s.objectName);
        return m;
    }

    /** The content of the registered type objectName from its bytes, or null if none is registered. */
    public static MessageContent decodeContent(String objectName, byte[] data) {
        Class<? extends MessageContent> c = TYPES.get(objectName);
        if (c == null) return null;
        try {
            return c.getConstructor(byte[].class).newInstance(data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + objectName, e);
        }
    }

    private static List<Stored> visible(Conversation.ConversationType type, String targetId) {
        List<Stored> out = new ArrayList<>();
        if (currentUserId == null) return out;
        synchronized (STORE) {
            for (Stored s : STORE) {
                if (s.type == type && targetId != null && targetId.equals(targetFor(s, currentUserId))) out.add(s);
            }
        }
        return out;
    }

    /** Messages of a conversation, newest first, older than oldestMessageId (-1: from the newest). */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Stored> all = visible(type, targetId);
        List<Message> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && out.size() < count; i--) {
            Stored s = all.get(i);
            if (oldestMessageId <= 0 || s.id < oldestMessageId) out.add(toMessage(s, currentUserId));
        }
        return out;
    }

    /**
     * This callback, like the other ResultCallback ones in this class, runs synchronously on the
     * caller's thread, while the real client answers asynchronously.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        callback.onSuccess(getHistoryMessages(type, targetId, oldestMessageId, count));
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        callback.onSuccess(getHistoryMessages(type, targetId, -1, count));
    }

    /** The current user's conversations, top ones first, then by latest message time. */
    public List<Conversation> getConversationList() {
        List<Conversation> out = new ArrayList<>();
        if (currentUserId == null) return out;
        Map<String, Conversation> byKey = new LinkedHashMap<>();
        synchronized (STORE) {
            for (Stored s : STORE) {
                String target = targetFor(s, currentUserId);
                if (target == null) continue;
                String k = key(currentUserId, s.type, target);
                Integer removedUpTo = REMOVED.get(k);
                if (removedUpTo != null && s.id <= removedUpTo) continue;
                Conversation c = byKey.get(k);
                if (c == null) {
                    c = Conversation.obtain(s.type, target, null);
                    c.setTop(Boolean.TRUE.equals(TOP.get(k)));
                    Conversation.ConversationNotificationStatus n = NOTIFY.get(k);
                    if (n != null) c.setNotificationStatus(n);
                    byKey.put(k, c);
                }
                c.setLatestMessageId(s.id);
                c.setObjectName(s.objectName);
                c.setSenderUserId(s.sender);
                c.setSentTime(s.time);
                c.setReceivedTime(s.time);
                c.setLatestMessage(decodeContent(s.objectName, s.data));
                if (!s.readBy.contains(currentUserId)) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
            }
        }
        out.addAll(byKey.values());
        out.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return out;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> out = new ArrayList<>();
        for (Conversation c : getConversationList()) {
            boolean want = types == null || types.length == 0;
            for (Conversation.ConversationType t : types == null ? new Conversation.ConversationType[0] : types) want |= t == c.getConversationType();
            if (want) out.add(c);
        }
        callback.onSuccess(out);
    }

    /**
     * One store serves every user in the process, so a deleted message also vanishes from the
     * other end's history, unlike the real client, where deletion is local to the device.
     */
    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (STORE) {
            for (int id : messageIds) STORE.removeIf(s -> s.id == id);
        }
        if (callback != null) callback.onSuccess(true);
    }

    /**
     * For the same reason, this clears the conversation for both ends, since they share the same
     * stored rows.
     */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        List<Stored> mine = visible(type, targetId);
        synchronized (STORE) {
            STORE.removeAll(mine);
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (currentUserId != null) {
            synchronized (STORE) {
                REMOVED.put(key(currentUserId, type, targetId), nextId - 1);
            }
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int n = 0;
        for (Stored s : visible(type, targetId)) if (!s.readBy.contains(currentUserId)) n++;
        callback.onSuccess(n);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int n = 0;
        for (Conversation c : getConversationList()) n += c.getUnreadMessageCount();
        callback.onSuccess(n);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        for (Stored s : visible(type, targetId)) s.readBy.add(currentUserId);
        if (callback != null) callback.onSuccess(true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        if (currentUserId != null) TOP.put(key(currentUserId, type, targetId), isTop);
        if (callback != null) callback.onSuccess(true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (currentUserId != null) NOTIFY.put(key(currentUserId, type, targetId), status);
        if (callback != null) callback.onSuccess(status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus s = currentUserId == null ? null : NOTIFY.get(key(currentUserId, type, targetId));
        callback.onSuccess(s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s);
    }
}
