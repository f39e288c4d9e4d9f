/*
 * Shows membership experience card messages. On bind, the card's extra JSON is parsed as an
 * EnergyDayBean.ResultBean, and its userId is compared with the logged-in account from
 * NetUserCache. A match gives the right-rounded background; anything else gives the left-rounded
 * one. A click starts AcceleratedDailyCardActivity and hands it the raw extra string. The context
 * used for both comes from the most recently created view holder.
 */
package cn.solmenix.im.im.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.MembershipExperienceCardMessage;
import cn.solmenix.im.model.EnergyDayBean;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.vip.AcceleratedDailyCardActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class MembershipExperienceCardProvider extends BaseMessageItemProvider<MembershipExperienceCardMessage> {

    private ViewHolder pHolder;
    /**
     * Set from the inflated view when a holder is created, then used to read the user cache and to
     * start the activity.
     */
    private Context context;

    private final float POKE_ICON_WIDTH_DP = 15;
    private final float POKE_ICON_HEIGHT_DP = 18.6F;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_membership_experience, parent, false);
        context = view.getContext();
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, MembershipExperienceCardMessage pokeMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = pokeMessage.getExtra();
        // With a null or empty extra, nothing is set, so the background stays whatever the
        // recycled view last had.
        if (extra != null && !extra.isEmpty()) {
            try {
                JsonObject obj = JsonParser.parseString(extra).getAsJsonObject();
                if (obj.get("id") != null && obj.get("id").isJsonNull()) {
                    obj.addProperty("id", (Number) null);
                }

                Gson gson = new Gson();

                EnergyDayBean.ResultBean energyDayBean = gson.fromJson(extra, EnergyDayBean.ResultBean.class);

                // The account is read from the cache on every bind, not stored, so it reflects
                // whoever is logged in at bind time.
                NetUserCache netUserCache = new NetUserCache(context);
                String stAccount = netUserCache.getUserCache().getStAccount();
                // Appending "" turns the numeric userId into text, so a userId of 10086 is
                // compared with stAccount as "10086"; equal values mean the card belongs to the
                // current account.
                if (stAccount.equals(energyDayBean.getUserId() + "")) {
                    holder.setBackgroundRes(R.id.re_tran, R.drawable.bg_white_selector_all_5dp_radius_right);
                } else {
                    holder.setBackgroundRes(R.id.re_tran, R.drawable.bg_white_selector_all_5dp_radius_left);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, MembershipExperienceCardMessage pokeMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = pokeMessage.getExtra();
        Gson gson = new Gson();

        EnergyDayBean.ResultBean energyDayBean = gson.fromJson(extra, EnergyDayBean.ResultBean.class);
        Intent intent = new Intent(context, AcceleratedDailyCardActivity.class);
        // The unparsed extra string is forwarded under "energyDayBean" for the activity to read;
        // the method returns false.
        intent.putExtra("energyDayBean", extra);
        context.startActivity(intent);
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof MembershipExperienceCardMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, MembershipExperienceCardMessage pokeMessage) {
        // The summary is a fixed label, the same for every card.
        return new SpannableString("[会员体验卡]");
    }
}
