/*
 * Shows a shared goods card in the chat list and, on tap, offers to open the goods page in an
 * external shop app. Binding and clicking each parse the message's JSON extra into an AppletInfo
 * kept in the shared field jielongContent. Binding fills the images, store name, title, price and
 * sales count, with fixed fallbacks for missing values. Clicking builds a deep-link intent from
 * the goods id, asks for confirmation in an XPopup dialog before starting it, and shows a toast
 * when no app in the target package can handle it.
 */
package cn.solmenix.im.im.provider.reword;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.DmkGoodsMessage;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.model.Message;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.TitleDialog;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class DmkGoodsMessageItemProvider extends BaseMessageItemProvider<DmkGoodsMessage> {
    private Message message;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    private RequestOptions mRequestOptions;
    /**
     * Holds the result of the last parse, whether from a bind or a click, and is shared by all
     * rows.
     */
    private AppletInfo jielongContent;
    private Gson gson = new Gson();
    private Context context;
    private final int JOIN = 0, NORMAL = 1;
    private int clickType = NORMAL;
    private ViewHolder pHolder;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_dmk_goods_message, parent, false);
        // Stored for onItemClick and initData, which receive no context of their own.
        context = parent.getContext();
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, DmkGoodsMessage redMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        this.pHolder = parentHolder;
        String extra = redMessage.getExtra();
        // Cleared first so that an empty or unparsable extra ends with null rather than the
        // previous row's content.
        jielongContent = null;
        if (extra != null && !extra.isEmpty()) {
            try {
                JsonObject jsonObject = JsonParser.parseString(extra).getAsJsonObject();
                if (jsonObject.get("id") != null && jsonObject.get("id").isJsonNull()) {
                    // 当 id 字段存在但值为 null 时，显式地写入 null
                    jsonObject.addProperty("id", (Number) null);
                }
                jielongContent = gson.fromJson(jsonObject, AppletInfo.class);
            } catch (Exception e) {
                // Any parse failure, including an extra that is not a JSON object, is only logged;
                // jielongContent then stays null and the bind returns before touching the views.
                e.printStackTrace();
            }
        }
        // Turns off the read-state indicator for this message type in the provider's config.
        mConfig.showReadState = false;
        mRequestOptions = new RequestOptions().centerCrop();
        mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();

        // With no parsed content the views are left untouched, so a recycled holder keeps whatever
        // it showed before.
        if (jielongContent == null) {
            return;
        }
        SelectableRoundedImageView applet_type = holder.getView(R.id.iv_applet_type);
        // A null or empty picture URL clears the image instead of loading one.
        if (jielongContent.getStorePic() != null && !jielongContent.getStorePic().equals("")) {
            ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getStorePic(), applet_type);
        } else {
            // Clearing through Glide also cancels any pending load, so a recycled view does not
            // later receive another message's picture.
            Glide.with(applet_type).clear(applet_type);
        }
        if (jielongContent.getStoreName() != null && !jielongContent.getStoreName().equals("")) {
            holder.setText(R.id.tv_applet_type, jielongContent.getStoreName());
        } else {
            holder.setText(R.id.tv_applet_type, "到门口商城");
        }
        SelectableRoundedImageView applet_image = holder.getView(R.id.iv_applet_icon);
        if (jielongContent.getGoodsPic() != null && !jielongContent.getGoodsPic().equals("")) {
            ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getGoodsPic(), applet_image);
        } else {
            Glide.with(applet_image).clear(applet_image);
        }
        if (jielongContent.getGoodsName() != null && !jielongContent.getGoodsName().equals("")) {
            holder.setText(R.id.tv_applet_title, jielongContent.getGoodsName());
        } else {
            holder.setText(R.id.tv_applet_title, "分享的到门口商城");
        }
        if (jielongContent.getGoodsPrice() != null && !jielongContent.getGoodsPrice().equals("")) {
            holder.setText(R.id.tv_applet_price, "￥" + jielongContent.getGoodsPrice());
        } else {
            // A missing price or sales count shows literal placeholder text instead of hiding the
            // view.
            holder.setText(R.id.tv_applet_price, "￥xxx");
        }
        if (jielongContent.getGoodsSlesSalesNum() != null && !jielongContent.getGoodsSlesSalesNum().equals("")) {
            holder.setText(R.id.tv_applet_sell, "已售" + jielongContent.getGoodsSlesSalesNum() + "笔");
        } else {
            holder.setText(R.id.tv_applet_sell, "已售xxx笔");
        }
    }
    @Override
    protected boolean onItemClick(ViewHolder holder, DmkGoodsMessage redMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The extra is parsed again rather than read from jielongContent, because that field holds
        // whichever message was bound last, not necessarily the tapped one.
        String extra = redMessage.getExtra();
        if (extra != null && !extra.isEmpty()) {
            if (extra != null && !extra.isEmpty()) {
                jielongContent = null;
                try {
                    JsonObject jsonObject = JsonParser.parseString(extra).getAsJsonObject();
                    if (jsonObject.get("id") != null && jsonObject.get("id").isJsonNull()) {
                        // 当 id 字段存在但值为 null 时，显式地写入 null
                        jsonObject.addProperty("id", (Number) null);
                    }
                    jielongContent = gson.fromJson(jsonObject, AppletInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (jielongContent != null && jielongContent.getGoodsId() != null && !jielongContent.getGoodsId().equals("")) {
                new NetUserCache(context).getUserCache();
                String dskuri = "DigitalUniverseDmk://kuaimaidmk/infodmk?pid=" + jielongContent.getGoodsId() ;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dskuri));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Restricting the intent to one package means only that app may answer the link;
                // resolveActivity returns null when it is not installed or has no matching
                // activity, which leads to the toast.
                intent.setPackage("com.daomenkou.mainshop");
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    initData(intent);
                } else {
                    ToastUtils.showToast("未安装到门口APP,请前往应用商店下载安装门铃APP再试！ ");
                }
            }
            // Returned whenever the extra is non-empty, even if no goods id was found, so only a
            // null or empty extra yields false.
            return true;
        }
        return false;
    }
    /**
     * Asks for confirmation before leaving the app; only the dialog's success callback starts the
     * activity.
     */
    private void initData(Intent intent) {
        TitleDialog titleDialog = new TitleDialog(context, "即将前往到门口app进行查看，是否跳转？", new TitleDialog.Callback() {
            @Override
            public void onSuccess(String msg) {
                context.startActivity(intent);
            }

            @Override
            public void onError() {
            }
        });

        // The back key cannot dismiss the dialog, but a touch outside it can, which leaves the
        // intent unsent.
        new XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(true).asCustom(titleDialog).show();
    }
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof DmkGoodsMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, DmkGoodsMessage redMessage) {
        return new SpannableString(context.getString(R.string.im_message_content_friend_circles));
    }

    @Override
    public boolean showBubble() {
        // False draws the card without the usual chat bubble background.
        return false;
    }
}
