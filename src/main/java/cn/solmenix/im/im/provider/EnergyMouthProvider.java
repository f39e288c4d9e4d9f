/*
 * Shows energy card messages in the chat list and opens GetEnergyCardActivity on tap. Binding and
 * clicking each parse the message's extra JSON into a QianMessage. Binding writes a fixed headline
 * and a shared-from line built from the content. Clicking passes the card number and content to
 * the activity as "cardNo" and "nikeName". The context captured when a holder is created is the
 * one the click path starts the activity from. The list summary is a fixed bracketed label.
 */
package cn.solmenix.im.im.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.EnergyMouthCardMessage;
import cn.solmenix.im.model.QianMessage;
import cn.solmenix.im.ui.activity.GetEnergyCardActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class EnergyMouthProvider extends BaseMessageItemProvider<EnergyMouthCardMessage> {

    private String stAccount;
    private final float POKE_ICON_WIDTH_DP = 15f;
    private final float POKE_ICON_HEIGHT_DP = 18.6f;
    QianMessage promotion;
    private ViewHolder pHolder;
    private Context context;

    public EnergyMouthProvider() {
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof EnergyMouthCardMessage;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_mouth, parent, false);

        context = view.getContext();

        ViewHolder viewHolder = new ViewHolder(view.getContext(), view);
        return viewHolder;
    }



    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, EnergyMouthCardMessage messageContent, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String extra = messageContent.getExtra();
        TextView tv_share_name = (TextView) holder.getView(R.id.tv_share_name);
        TextView tv_help_friend_pay = (TextView) holder.getView(R.id.tv_help_friend_pay);
        ImageView iv_goodsImg = (ImageView) holder.getView(R.id.iv_goodsImg);
        // A null or empty extra skips every setText, so a recycled holder keeps the previous row's
        // text.
        if (extra != null && !extra.isEmpty()) {
            try {
                // Parsing into a JsonObject first means a malformed or non-object extra throws and
                // is caught here, leaving the row's text unchanged. The Gson call below reads the
                // original extra string, not this tree.
                JsonObject jsonObject = JsonParser.parseString(extra).getAsJsonObject();
                if (jsonObject.get("userId") != null && jsonObject.get("userId").isJsonNull()) {
                    jsonObject.addProperty("userId", (Number) null);
                }
                // promotion is one field shared by all rows; onItemClick parses the tapped message again.
                promotion = new Gson().fromJson(extra, QianMessage.class);
                tv_help_friend_pay.setText("给你分享了一个签收卡送你能量满满");
                // A null content still prints, because string concatenation turns null into the
                // text "null" after the prefix.
                tv_share_name.setText("分享自" + promotion.getContent());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected boolean onItemClick(ViewHolder holder, EnergyMouthCardMessage messageContent, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String extra = messageContent.getExtra();
        // The card number and content come from the tapped message's extra.
        promotion = new Gson().fromJson(extra, QianMessage.class);
        if (promotion == null) {
            return false;
        }

        // context is the value saved in onCreateMessageContentViewHolder, not one taken from the
        // clicked row.
        Intent intent = new Intent(context, GetEnergyCardActivity.class);
        intent.putExtra("cardNo",promotion.getCardNo());
        intent.putExtra("nikeName",promotion.getContent());
        context.startActivity(intent);
        return false;
    }



    @Override
    public Spannable getSummarySpannable(Context context, EnergyMouthCardMessage message) {
        String content = "[能量签收卡]";

        return new SpannableString(content);
    }
}
