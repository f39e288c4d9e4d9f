/*
 * Renders "pay on behalf" share messages. Binding parses the extra JSON into a PayOther and builds
 * a request-for-payment greeting and a "shared from" line. The name in both comes from the parsed
 * content, or from the message's own content when that is null. The goods image is loaded from the
 * parsed object's nested extra. A click opens PayMentOnBehalfDetailActivity with the raw extra
 * string under "friendCircle". The context comes from the most recently created holder.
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
import cn.solmenix.im.im.message.PaymentOnBehalfShareMessage;
import cn.solmenix.im.model.PayOther;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.quicklysell.PayMentOnBehalfDetailActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class PaymentOnBehalfProvider extends BaseMessageItemProvider<PaymentOnBehalfShareMessage> {

    private ViewHolder pHolder;
    private Context context;

    private final float POKE_ICON_WIDTH_DP = 15;
    private final float POKE_ICON_HEIGHT_DP = 18.6F;
    /**
     * Holds the PayOther from the latest bind only; the click handler does not read it and
     * forwards the raw extra instead.
     */
    PayOther promotion;
    /**
     * Refreshed from NetUserCache on each successful parse during bind.
     */
    private String stAccount;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_payment, parent, false);
        context = view.getContext();
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, PaymentOnBehalfShareMessage membershipExperienceCardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = membershipExperienceCardMessage.getExtra();
        // Views are looked up before the extra is checked, but they are only written when parsing
        // succeeds.
        TextView tv_share_name = holder.getView(R.id.tv_share_name);
        TextView tv_help_friend_pay = holder.getView(R.id.tv_help_friend_pay);
        ImageView iv_goodsImg = holder.getView(R.id.iv_goodsImg);

        // A null or empty extra skips binding entirely. Any exception inside is caught and
        // printed; a null promotion.getExtra() loads a null image instead.
        if (extra != null && !extra.isEmpty()) {
            try {
                JsonObject obj = JsonParser.parseString(extra).getAsJsonObject();
                if (obj.get("userId") != null && obj.get("userId").isJsonNull()) {
                    obj.addProperty("userId", (Number) null);
                }

                Gson gson = new Gson();

                promotion = gson.fromJson(extra, PayOther.class);
                NetUserCache netUserCache = new NetUserCache(context);
                // The account is read on every bind; a failure here is caught below, after which
                // the texts and image stay as the recycled view left them.
                stAccount = netUserCache.getUserCache().getStAccount();
                stAccount.equals(membershipExperienceCardMessage.getStAccount());
                // When content is present, a value of "abc" yields "你好，我是abc请帮我代付一下！" and
                // "分享自abc的代付"; when it is null, the message's own getContent() fills the same two
                // templates.
                if (promotion.getContent() != null) {
                    tv_help_friend_pay.setText("你好，我是" + promotion.getContent() + "请帮我代付一下！");
                    tv_share_name.setText("分享自" + promotion.getContent() + "的代付");
                } else {
                    tv_help_friend_pay.setText("你好，我是" + membershipExperienceCardMessage.getContent() + "请帮我代付一下！");
                    tv_share_name.setText("分享自" + membershipExperienceCardMessage.getContent() + "的代付");
                }

                // 使用 Glide 加载图片
                Glide.with(context)
                        .load(promotion.getExtra() != null ? promotion.getExtra().getImg() : null)
                        .into(iv_goodsImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, PaymentOnBehalfShareMessage membershipExperienceCardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = membershipExperienceCardMessage.getExtra();
        // The detail screen opens even when binding failed, because the click uses the raw extra
        // and does not parse it.
        Intent intent = new Intent(context, PayMentOnBehalfDetailActivity.class);
        intent.putExtra("friendCircle", extra);
        context.startActivity(intent);
        // Returns false after starting the activity.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof PaymentOnBehalfShareMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, PaymentOnBehalfShareMessage membershipExperienceCardMessage) {
        // A fixed summary label, the same for every pay-on-behalf share.
        return new SpannableString("[帮好友付款]");
    }
}
