/*
 * Logs push events at debug level as one line giving the event name, platform and data map; the
 * nested Metrics class holds the event name strings that callers can pass as event.
 */
package cn.solmenix.im.push;

import android.util.Log;

import java.util.Map;

public class PushMetrics {
    public static void recordPushEvent(String event, String platform, Map<String, Object> data) {
        // String.format prints a null platform or null data map as the text null, so such calls
        // still log without throwing.
        Log.d("PushMetrics", String.format("Event: %s, Platform: %s, Data: %s",
                event, platform, data));
    }

    public static class Metrics {
        public static final String TOKEN_GET_SUCCESS = "token_get_success";
        public static final String TOKEN_GET_FAILURE = "token_get_failure";
        public static final String PLATFORM_SWITCH = "platform_switch";
        public static final String MESSAGE_RECEIVED = "message_received";
        public static final String NOTIFICATION_SHOWN = "notification_shown";
        public static final String NOTIFICATION_CLICKED = "notification_clicked";
        public static final String NETWORK_RECONNECT = "network_reconnect";
    }
}
