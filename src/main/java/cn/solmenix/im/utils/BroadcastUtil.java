/*
 * Wraps Android broadcasts for in-app signalling. registerReceiver adapts a one-method listener
 * into a BroadcastReceiver for a single action, and sendBroadcast stamps the action and this
 * package onto an Intent before sending it. When the registering context is a LifecycleOwner, the
 * receiver is unregistered on ON_DESTROY; otherwise nothing here unregisters it.
 */
package cn.solmenix.im.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 应用内广播：按 action 发送与接收（接收者随页面销毁注销）
 */
public class BroadcastUtil {

    public interface BroadcastListener {
        void onReceive(Intent intent);
    }

    public static void registerReceiver(Context context, String action, BroadcastListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onReceive(intent);
            }
        };
        IntentFilter filter = new IntentFilter(action);
        // On TIRAMISU and later the receiver is registered as not exported, so only broadcasts
        // from this app reach it; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // Only a LifecycleOwner context gets automatic cleanup, and it unregisters through the
        // same context that registered the receiver.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    context.unregisterReceiver(receiver);
                }
            });
        }
    }

    public static void sendBroadcast(Context context, String action, Intent intent) {
        intent.setAction(action);
        // The caller's intent is changed in place; setting the package limits delivery to this
        // app's receivers, matching the not-exported registration.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
