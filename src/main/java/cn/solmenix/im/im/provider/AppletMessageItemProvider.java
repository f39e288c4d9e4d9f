/*
 * Renders applet card messages in the chat list and opens the applet when a card is tapped. The
 * message's extra string is JSON that Gson maps to AppletInfo. Binding fills name, description,
 * background and logo from it. A click parses it again and hands it to NetworkUtils.AppletLinkTo.
 * The list summary is a fixed string resource. Creating a view holder also captures the Activity
 * and the cached NetUser, and the click path relies on that captured context field.
 */
package cn.solmenix.im.im.provider;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.AppletMessage;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.NetworkUtils;

import com.google.gson.Gson;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class AppletMessageItemProvider extends BaseMessageItemProvider<AppletMessage> {

    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_URL = "url";

    private Activity context;
    public NetUserCache netUserCache;
    public NetUser netUser;
    private final float POKE_ICON_WIDTH_DP = 15f;
    private final float POKE_ICON_HEIGHT_DP = 18.6f;
    private Gson gson=new Gson();

    public AppletMessageItemProvider() {

    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof AppletMessage;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_applet_message, parent, false);
        // The cast requires the list to be inflated inside an Activity. The field is shared by all
        // rows and is the context onItemClick later passes on, so it is only set once at least one
        // holder has been created.
        context = (Activity) view.getContext();
        netUserCache = new NetUserCache(context);
        // The user is read from the cache again each time a holder is created.
        netUser = netUserCache.getUserCache();
        ViewHolder viewHolder = new ViewHolder(view.getContext(), view);
        return viewHolder;
    }



    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, AppletMessage messageContent, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

        String extra = messageContent.getExtra();
        String link = messageContent.getLink();
        Log.e("extra==", String.valueOf(extra));
        // Gson returns null for a null or empty extra. Malformed JSON throws instead, since
        // nothing here catches it.
        AppletInfo appletInfo = new Gson().fromJson(extra, AppletInfo.class);
        // Clearing every field matters because holders are recycled: without it, a row with no
        // applet data would show the previous row's name, description and images.
        if (appletInfo == null) {
            holder.setText(R.id.iv_applet_name, "");
            holder.setText(R.id.iv_applet_desc, "");
            ((ImageView) holder.getView(R.id.iv_applet_backimg)).setImageDrawable(null);
            ((ImageView) holder.getView(R.id.iv_applet_logo)).setImageDrawable(null);
            return;
        }

        holder.setText(R.id.iv_applet_name, appletInfo.getAppName());
        holder.setText(R.id.iv_applet_desc,  appletInfo.getDesc());
        ImageView iv_applet_backimg = (ImageView) holder.getView(R.id.iv_applet_backimg);
        ImageLoaderUtils.displayUserDescritpionImage(appletInfo.getBackImage(), iv_applet_backimg);
        ImageView iv_applet_logo = (ImageView) holder.getView(R.id.iv_applet_logo);
        ImageLoaderUtils.displayUserDescritpionImage(appletInfo.getLogo(),iv_applet_logo);





    }

    @Override
    protected boolean onItemClick(ViewHolder holder, AppletMessage messageContent, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String extra = messageContent.getExtra();
        AppletInfo appletInfo = gson.fromJson(extra, AppletInfo.class);
        // A null parse result leaves nothing to open.
        if (appletInfo == null) {
            return false;
        }
        NetworkUtils.AppletLinkTo(context, appletInfo);
        return false;
    }



    @Override
    public Spannable getSummarySpannable(Context context, AppletMessage message) {
        // The summary is the same for every message, whatever its content.
        return new SpannableString(context.getString(R.string.im_message_content_applet));
    }
}
