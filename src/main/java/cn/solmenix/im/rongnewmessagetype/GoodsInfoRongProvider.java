/*
 * Draws GoodsInfoRongMessage entries in the chat list. It inflates item_goods_info, loads the
 * cover with Glide and sets four text views from the message getters. It shows no bubble, does
 * nothing on click and gives a fixed summary text. isMessageViewType decides which messages this
 * provider draws. MyConversationActivity adds one instance to RongConfigCenter's conversation
 * config.
 */
package cn.solmenix.im.rongnewmessagetype;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solmenix.im.R;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 自定义消息样式
 */
public class GoodsInfoRongProvider extends BaseMessageItemProvider<GoodsInfoRongMessage> {

    public GoodsInfoRongProvider() {
        super();
        // mConfig comes from the base provider. Turning on showReadState makes these items show
        // read state like other messages.
        mConfig.showReadState = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the list adapter attaches the row itself, and attaching
        // here as well would add it twice.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_goods_info, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GoodsInfoRongMessage goodsInfoRongMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        RoundedImageView imageViewCover = holder.getView(R.id.item_goods_img_cover);
        TextView textViewName = holder.getView(R.id.item_goods_text_name);
        TextView textViewPrice = holder.getView(R.id.item_goods_text_price);
        TextView textViewAddress = holder.getView(R.id.item_goods_text_address);
        TextView textViewOnTime = holder.getView(R.id.item_goods_text_time);

        // Uses the context of the outer holder for the image load. The cover string is passed to
        // Glide as is, without a check.
        Glide.with(parentHolder.getContext())
                .load(goodsInfoRongMessage.getGoodsCover())
                .into(imageViewCover);
        // A null field, such as a key missing from the received JSON, shows as empty text because
        // TextView treats null as "".
        textViewName.setText(goodsInfoRongMessage.getGoodsName());
        textViewPrice.setText(goodsInfoRongMessage.getGoodsPrice());
        textViewAddress.setText(goodsInfoRongMessage.getGoodsAddress());
        textViewOnTime.setText(goodsInfoRongMessage.getGoodsTime());
    }

    /**
     * 判别该消息类型是否在当前类中进行处理
     */
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Messages of this type marked as destruct are not drawn by this provider.
        return messageContent instanceof GoodsInfoRongMessage && !messageContent.isDestruct();
    }

    /**
     * 设置消息体的显示格式 （便于识别）
     */
    @Override
    public Spannable getSummarySpannable(Context context, GoodsInfoRongMessage goodsInfoRongMessage) {
        // Every goods message gets the same summary; none of its fields are used.
        return new SpannableString("商品信息");
    }

    /**
     * 点击消息不做处理
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, GoodsInfoRongMessage goodsInfoRongMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    /**
     * 不显示消息气泡
     */
    @Override
    public boolean showBubble() {
        return false;
    }
}
