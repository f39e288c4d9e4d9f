/*
 * Renders chain ("jielong") messages, whose extra holds a Message JSON whose content field is
 * itself a JielongContent JSON. Binding parses both levels, formats the body with the static
 * getJieLongContent, and picks a left or right bubble by message direction. A touch on the
 * translated-text view records that row's UiMessage and sets clickType to JOIN. The following
 * onItemClick opens JieLongActivity only when that recorded message is the clicked one, then
 * resets both fields. The touch must therefore precede the click for the activity to open.
 */
package cn.solmenix.im.im.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.JieLongMessage;
import cn.solmenix.im.model.JielongContent;
import cn.solmenix.im.model.JielongContentItem;
import cn.solmenix.im.model.Message;
import cn.solmenix.im.ui.activity.JieLongActivity;
import cn.solmenix.im.utils.StringUtil;

import com.google.gson.Gson;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class JieLongMessageItemProvider extends BaseMessageItemProvider<JieLongMessage> {
    private ViewHolder pHolder;
    private Message message;
    private Gson gson = new Gson();
    private Context context;
    /**
     * Overwritten on each bind with the latest parsed content; nothing else in this class reads it
     * back.
     */
    private JielongContent jielongContent;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jielong_message_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view.getContext(), view);
    }

    private final int JOIN = 0;
    private final int NORMAL = 1;
    /**
     * Together with joinMessage, this forms a one-shot flag: the touch listener arms it and the
     * next onItemClick consumes and resets it.
     */
    private int clickType = NORMAL;
    private UiMessage joinMessage;

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, JieLongMessage selfHandMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        pHolder = parentHolder;

        String extra = selfHandMessage.getExtra();
        // Two parses are needed: first the outer Message from the extra, then its string content
        // as a JielongContent.
        message = gson.fromJson(extra, Message.class);
        jielongContent = gson.fromJson(message.getContent(), JielongContent.class);
        holder.setText(R.id.rc_text, JieLongMessageItemProvider.getJieLongContent(jielongContent));
        TextView tvTranslation = (TextView) holder.getView(R.id.rc_translated_text);
        // Because showBubble returns false, the text view paints its own bubble:
        // rc_ic_bubble_right for sent messages and rc_ic_bubble_left for any other direction.
        holder.setBackgroundRes(R.id.rc_text, uiMessage.getMessage().getMessageDirection().equals(io.rong.imlib.model.Message.MessageDirection.SEND) ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        // The final copy lets the anonymous listener record this row's UiMessage; rebinding
        // replaces the listener, so a recycled view always reports the row it currently shows.
        final UiMessage touchedMessage = uiMessage;
        tvTranslation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clickType = JOIN;
                joinMessage = touchedMessage;
                // Returning false leaves the touch unconsumed, so the event can still reach the
                // item click that reads the recorded state.
                return false;
            }
        });
    }

    /**
     * Builds the body as text, a line with the example, the numbered items, a blank line, then the
     * surplus. For text "Sign up", example "A", items "B" and "C", and surplus "end", the result
     * is "Sign up\n例 A\n1.B\n2.C\n\nend". An empty example still leaves an empty line after the
     * text.
     */
    public static String getJieLongContent(JielongContent jielongContent) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(jielongContent.getText());
        stringBuilder.append("\n");
        if (StringUtil.isNotEmpty(jielongContent.getExample())) {
            stringBuilder.append("例");
            stringBuilder.append(" ");
            stringBuilder.append(jielongContent.getExample());
        }
        stringBuilder.append("\n");
        for (int i = 0; i < jielongContent.getArr().size(); ++i) {
            // Items are numbered from 1 by adding one to the zero-based index.
            stringBuilder.append(i + 1);
            stringBuilder.append(".");
            stringBuilder.append(((JielongContentItem) jielongContent.getArr().get(i)).getContent());
            stringBuilder.append("\n");
        }
        stringBuilder.append("\n");
        if (StringUtil.isNotEmpty(jielongContent.getSurplus())) {
            stringBuilder.append(jielongContent.getSurplus());
        }
        return stringBuilder.toString();
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, JieLongMessage selfHandMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = selfHandMessage.getExtra();

        message = gson.fromJson(extra, Message.class);
        // The identity check ensures a touch armed on one row cannot open the activity for a click
        // on a different row; any other click skips the launch.
        if (clickType == JOIN && joinMessage == uiMessage) {
            Intent intent = new Intent(context, JieLongActivity.class);
            intent.putExtra("chartId", uiMessage.getTargetId());
            // chartId is the conversation target, and id comes from the outer Message, not from
            // the nested chain content.
            intent.putExtra("id", String.valueOf(message.getId()));
            context.startActivity(intent);
        }
        // The reset runs on every click, whether or not the activity opened, so a stale touch
        // cannot trigger a later launch.
        clickType = NORMAL;
        joinMessage = null;
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof JieLongMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, JieLongMessage selfHandMessage) {
        // The summary comes from a string resource, so it is the same for every chain message.
        return new SpannableString(context.getString(R.string.im_message_content_jielong));
    }

    @Override
    public boolean showBubble() {
        return false;
    }
}
