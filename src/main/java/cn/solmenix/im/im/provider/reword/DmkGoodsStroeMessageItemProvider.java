/*
 * Shows a shared store card in the chat list and, on tap, offers to open that store in an external
 * shop app. Binding and clicking each parse the message's JSON extra into a StoreInfo kept in the
 * shared field jielongContent. Binding sets the logo and store name, with a fixed fallback title,
 * and clicking builds a deep-link intent from the store's user id. The intent runs only after
 * confirmation in an XPopup dialog, and a toast appears when no app in the target package handles
 * it.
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
import cn.solmenix.im.im.message.DmkGoodsStroeMessage;
import cn.solmenix.im.model.StoreInfo;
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
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class DmkGoodsStroeMessageItemProvider extends BaseMessageItemProvider<DmkGoodsStroeMessage> {
    private Message message;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    private RequestOptions mRequestOptions;
    /**
     * Shared by all rows and overwritten by every bind and click, so it reflects the last message
     * parsed rather than any particular row.
     */
    private StoreInfo jielongContent;
    private Gson gson = new Gson();
    private Context context;
    private final int JOIN = 0, NORMAL = 1;
    private int clickType = NORMAL;
    private ViewHolder pHolder;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_dmk_goods_store_message, parent, false);
        context = parent.getContext();
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, DmkGoodsStroeMessage redMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        this.pHolder = parentHolder;
        String extra = redMessage.getExtra();
        // Reset before parsing so a missing or broken extra yields null instead of the previous
        // row's store.
        jielongContent = null;
        if (extra != null && !extra.isEmpty()) {
            try {
                JsonObject jsonObject = JsonParser.parseString(extra).getAsJsonObject();
                if (jsonObject.get("id") != null && jsonObject.get("id").isJsonNull()) {
                    // 当 id 字段存在但值为 null 时，显式地写入 null
                    jsonObject.addProperty("id", (Number) null);
                }
                jielongContent = gson.fromJson(jsonObject, StoreInfo.class);
            } catch (Exception e) {
                // Failures are only logged; the null result makes the bind return before touching
                // any view, leaving a recycled holder's old content in place.
                e.printStackTrace();
            }
        }
        mConfig.showReadState = false;
        mRequestOptions = new RequestOptions().centerCrop();
        mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();

        if (jielongContent == null) {
            return;
        }
        SelectableRoundedImageView applet_image = holder.getView(R.id.iv_applet_icon);
        // A null or empty logo URL clears the image instead of loading one.
        if (jielongContent.getU_comlogo() != null && !jielongContent.getU_comlogo().equals("")) {
            ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getU_comlogo(), applet_image);
        } else {
            // Clearing also cancels an in-flight load, keeping a recycled view from showing
            // another store's logo.
            Glide.with(applet_image).clear(applet_image);
        }
        if (jielongContent.getU_comname() != null && !jielongContent.getU_comname().equals("")) {
            holder.setText(R.id.tv_applet_title, jielongContent.getU_comname());
        } else {
            holder.setText(R.id.tv_applet_title, "分享的到门口店铺");
        }
    }
    @Override
    protected boolean onItemClick(ViewHolder holder, DmkGoodsStroeMessage redMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String extra = redMessage.getExtra();
        // Parsing the tapped message again, instead of relying on jielongContent, ties the link to
        // this row's store id.
        jielongContent = null;
        if (extra != null && !extra.isEmpty()) {
            if (extra != null && !extra.isEmpty()) {
                try {
                    JsonObject jsonObject = JsonParser.parseString(extra).getAsJsonObject();
                    if (jsonObject.get("id") != null && jsonObject.get("id").isJsonNull()) {
                        // 当 id 字段存在但值为 null 时，显式地写入 null
                        jsonObject.addProperty("id", (Number) null);
                    }
                    jielongContent = gson.fromJson(jsonObject, StoreInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Without a store id nothing is launched, but the method still returns true below
            // because the extra was non-empty.
            if (jielongContent != null && jielongContent.getU_id() != null && !jielongContent.getU_id().equals("")) {
                new NetUserCache(context).getUserCache();
                String dskuri = "DigitalUniverseDmkdp://kuaimaidmkdp/infodmkdp?pid=" + jielongContent.getU_id() ;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dskuri));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only the named package may handle the link; if resolveActivity finds nothing
                // there, the user gets the install toast instead of the dialog.
                intent.setPackage("com.daomenkou.mainshop");
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    initData(intent);
                } else {
                    ToastUtils.showToast("未安装到门口APP,请前往应用商店下载安装门铃APP再试！ ");
                }
            }
            return true;
        }
        // A null or empty extra is the only case reported as unhandled.
        return false;
    }
    /**
     * The intent is held by the dialog callback and started only on success; the error callback
     * and an outside-touch dismissal both leave it unused.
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

        new XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(true).asCustom(titleDialog).show();
    }
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof DmkGoodsStroeMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, DmkGoodsStroeMessage redMessage) {
        // The conversation list preview comes from a fixed string resource, not the store name.
        return new SpannableString(context.getString(R.string.im_message_content_friend_circlesss));
    }

    @Override
    public boolean showBubble() {
        // Disables the chat bubble so the card supplies its own background.
        return false;
    }
}
