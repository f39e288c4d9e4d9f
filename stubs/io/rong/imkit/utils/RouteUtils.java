// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imkit.conversationlist.ConversationListActivity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;

import java.util.HashMap;
import java.util.Map;

/** Starts the kit's screens; an app may register its own activity for one of them. */
public class RouteUtils {
    public enum RongActivityType {
        ConversationActivity, ConversationListActivity
    }

    private static final Map<RongActivityType, Class<? extends Activity>> ACTIVITIES = new HashMap<>();

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        ACTIVITIES.put(type, activity);
    }

    private static Class<? extends Activity> activity(RongActivityType type, Class<? extends Activity> kit) {
        Class<? extends Activity> c = ACTIVITIES.get(type);
        return c != null ? c : kit;
    }

    /** Extras: target_id, conversation_type (the enum, Serializable), title. */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(context, activity(RongActivityType.ConversationActivity, ConversationActivity.class));
        intent.putExtra("target_id", targetId);
        intent.putExtra("conversation_type", type);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void routeToConversationActivity(Context context, ConversationIdentifier identifier) {
        routeToConversationActivity(context, identifier.getType(), identifier.getTargetId(), null);
    }

    public static void routeToConversationListActivity(Context context, String title) {
        Intent intent = new Intent(context, activity(RongActivityType.ConversationListActivity, ConversationListActivity.class));
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
