/*
 * Handles push callbacks from the Rong SDK. A click on a notification not sent by an admin opens
 * MainActivity; target id 10000 also opens NewFriendListActivity on top of it. Arrival returns
 * false, and push-state updates go to the superclass.
 */
package cn.solmenix.im.push;

import android.content.Context;
import android.content.Intent;

import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.NewFriendListActivity;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Admin-sourced notifications skip all navigation and reach the final return false.
        if (!pushNotificationMessage.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_ADMIN)) {
            String targetId = pushNotificationMessage.getTargetId();
            // The null check comes first, so a notification without a target id takes the plain
            // MainActivity path.
            if(targetId != null && targetId.equals("10000")){
                Intent intent2 = new Intent(context, NewFriendListActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent intent = new Intent(context, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because this receiver's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivities stacks the intents in array order, so MainActivity sits under
                // NewFriendListActivity and Back returns to it.
                context.startActivities(new Intent[]{intent,intent2});
            }else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // Returning true reports the click as handled by this receiver.
            return true;
        }
        return false;
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
    }
}
