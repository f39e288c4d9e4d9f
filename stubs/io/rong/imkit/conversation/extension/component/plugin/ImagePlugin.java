// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation.extension.component.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/** Picks an image and sends it as an ImageMessage to the conversation. */
public class ImagePlugin implements IPluginModule {
    static final int REQUEST_IMAGE = 0x1101;
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        this.extension = extension;
        // The system picker gives one image here, unlike the kit's ImagePlugin, which opens its
        // own picture selector where several images can be picked.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        currentFragment.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || extension == null) return;
        Uri uri = data.getData();
        Message m = Message.obtain(extension.getTargetId(), extension.getConversationType(), ImageMessage.obtain(uri, uri, false));
        IMCenter.getInstance().sendMediaMessage(m, null, null, null);
    }
}
