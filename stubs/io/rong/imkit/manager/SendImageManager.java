// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.manager;

import android.net.Uri;

import io.rong.imkit.IMCenter;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;

/** Sends a picked image file as an ImageMessage. */
public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImage(ConversationIdentifier conversation, LocalMedia image, boolean isFull) {
        Uri uri = Uri.fromFile(new File(image.getPath()));
        Message m = Message.obtain(conversation.getTargetId(), conversation.getType(), ImageMessage.obtain(uri, uri, isFull));
        // The message is sent at once on the caller's thread in this stub, unlike the kit, which
        // queues picked images and sends them one after another.
        IMCenter.getInstance().sendMediaMessage(m, null, null, null);
    }
}
