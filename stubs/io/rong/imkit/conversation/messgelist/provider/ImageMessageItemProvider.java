// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.util.List;

/** The kit's row content for image messages (the image from its local file). */
public class ImageMessageItemProvider extends BaseMessageItemProvider<ImageMessage> {
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());
        iv.setAdjustViewBounds(true);
        iv.setMaxWidth(400);
        iv.setMaxHeight(400);
        return new ViewHolder(parent.getContext(), iv);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ImageMessage message, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Uri uri = message.getThumUri() != null ? message.getThumUri() : message.getLocalPath();
        // a local file is decoded directly (ImageView's Uri path goes through file descriptors the test host can't close)
        if (uri != null && "file".equals(uri.getScheme())) ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        else ((ImageView) holder.itemView).setImageURI(uri);
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, ImageMessage message, UiMessage uiMessage, int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        // A click does nothing in this stub and returns false, unlike the kit's image provider,
        // which opens the full-size picture viewer.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ImageMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ImageMessage message) {
        return new SpannableString("[图片]");
    }
}
