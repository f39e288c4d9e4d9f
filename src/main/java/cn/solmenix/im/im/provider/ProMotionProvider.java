/*
 * Renders team-invitation messages and lets the reader accept them. Binding parses the extra into
 * a SendPromotion, loads the inviter's head portrait, writes a greeting, and caches the current
 * account in stAccount. A click parses the extra again and compares the inviter's userId with that
 * cached account. A match shows a toast refusing self-invitation; otherwise an XPopup confirmation
 * is shown, and confirming calls agreenJoin to post the join request. stAccount therefore has to
 * be filled by a bind before a click or a join can use it.
 */
package cn.solmenix.im.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.PromotionShareMessage;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.SendPromotion;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ProMotionProvider extends BaseMessageItemProvider<PromotionShareMessage> {

    private ViewHolder pHolder;
    private Context context;

    private final float POKE_ICON_WIDTH_DP = 15;
    private final float POKE_ICON_HEIGHT_DP = 18.6F;
    /**
     * Holds the invitation from the latest bind; the click path parses its own copy.
     */
    SendPromotion promotion;
    /**
     * Written during bind and read by both onItemClick and agreenJoin, so those paths depend on a
     * row having been bound first.
     */
    private String stAccount;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_pronption, parent, false);
        context = view.getContext();
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, PromotionShareMessage membershipExperienceCardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = membershipExperienceCardMessage.getExtra();
        ImageView iv_head_pro = (ImageView) holder.getView(R.id.iv_head_pro);
        TextView tv_name_pro = (TextView) holder.getView(R.id.tv_name_pro);

        if (extra != null && !extra.isEmpty()) {
            try {
                JsonObject obj = JsonParser.parseString(extra).getAsJsonObject();
                if (obj.get("userId") != null && obj.get("userId").isJsonNull()) {
                    obj.addProperty("userId", (Number) null);
                }

                Gson gson = new Gson();
                promotion = gson.fromJson(extra, SendPromotion.class);
                // Glide loads the inviter's portrait URL into the recycled image view, replacing
                // the previous row's image.
                Glide.with(context).load(promotion.getUserHeadPortrait()).into(iv_head_pro);

                // A userName of "abc" gives "你好，我是abc欢迎加入我的团队！".
                tv_name_pro.setText("你好，我是" + promotion.getUserName() + "欢迎加入我的团队！");

                NetUserCache netUserCache = new NetUserCache(context);
                // The account is read after the UI is filled, so a failure here still leaves the
                // portrait and greeting in place.
                stAccount = netUserCache.getUserCache().getStAccount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, PromotionShareMessage membershipExperienceCardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = membershipExperienceCardMessage.getExtra();

        Gson gson = new Gson();

        // Gson returns null for a null or empty extra, which is why the null check below ends the
        // click with no toast or dialog.
        SendPromotion energyDayBean = gson.fromJson(extra, SendPromotion.class);
        if (energyDayBean == null) {
            return false;
        }

        // Appending "" turns the numeric userId into text, so an inviter userId of 123 matches
        // only when stAccount is "123".
        if ((energyDayBean.getUserId() + "").equals(stAccount)) {
            ToastUtils.showToast("不能加入自己的团队");
        } else {
            //弹窗
            new XPopup.Builder(context)
                    .asConfirm("", "是否加入" + energyDayBean.getUserName() + "的团队？\n加入后就三个月内不能退出", "否", "是",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The confirm callback captures the parsed invitation, so the
                                    // join request uses the bean from the clicked row, not from
                                    // the promotion field.
                                    agreenJoin(energyDayBean);
                                }
                            }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    }, false).show();
        }

        // Returns false on every path, whether the toast or the dialog was shown.
        return false;
    }

    /**
     * Runs only after the dialog is confirmed. It posts the inviter's interfaceType, userId (as a
     * string) and source, together with the current account as promotedId, to
     * /promotion/userPromotionLevel. A refused join toasts "加入失败" with the error; a successful one
     * toasts the server's message, or "加入成功" without one.
     */
    private void agreenJoin(SendPromotion energyDayBean) {
        // The inviter's userId is sent as a string, while interfaceType and source are passed
        // through as parsed.
        HashMap params = new HashMap<>();
        params.put("interfaceType", energyDayBean.getInterfaceType());
        params.put("userId", energyDayBean.getUserId() + "");
        params.put("source", energyDayBean.getSource());
        params.put("promotedId", stAccount); //被推荐人
        OkHttp3Utils.doPostString(context, "/promotion/userPromotionLevel", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                // The error text is appended after a colon only when present, so a failure with
                // message "timeout" shows "加入失败:timeout", and one without a message shows just
                // "加入失败".
                ToastUtils.showToast("加入失败" + (e != null && e.getMessage() != null ? ":" + e.getMessage() : ""));
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                // TextUtils.isEmpty treats a null or empty server message the same way, so either
                // case falls back to the fixed success text.
                ToastUtils.showToast(TextUtils.isEmpty(baseString.getMessage()) ? "加入成功" : baseString.getMessage());
            }
        });
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Claims only PromotionShareMessage content for this provider.
        return messageContent instanceof PromotionShareMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, PromotionShareMessage membershipExperienceCardMessage) {
        // A fixed summary label, the same for every invitation.
        return new SpannableString("[邀请您加入团队]");
    }
}
