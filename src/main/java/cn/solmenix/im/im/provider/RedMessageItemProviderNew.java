/*
 * Renders a custom red-packet chat message in the message list and drives claiming it. On bind,
 * the JSON extra of each RedMessage is parsed to choose the label, bell icon and frame background
 * from its "type", "message_type" and "selectType" fields. On tap, the extra is parsed again into
 * a RedInfo, repeat taps are throttled, and checkRedPacket asks the server for the packet status.
 * Depending on that status it either opens a RedDialog, which showPass wires so its open button
 * calls opneRedPacket and then shows RedDetailActivity, or goes straight to RedDetailActivity. One
 * provider instance serves every red-packet item, so fields such as context, redBgId, redBgUrlMy
 * and payDialog hold whatever the latest bind, tap or request wrote, and the network callbacks
 * read those shared values.
 */
package cn.solmenix.im.im.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.RedMessage;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.RedInfo;
import cn.solmenix.im.model.getRedBg;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.RedDetailActivity;
import cn.solmenix.im.ui.dialog.LoadingDialog;
import cn.solmenix.im.ui.dialog.RedDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message provider for RedMessage content; the instance fields below are shared by every item it
 * binds, not kept per message.
 */
public class RedMessageItemProviderNew extends BaseMessageItemProvider<RedMessage> {
    private final float POKE_ICON_WIDTH_DP = 15;
    private final float POKE_ICON_HEIGHT_DP = 18.6f;
    /**
     * Captured when a view holder is created and replaced in checkRedPacket when a non-null
     * context is passed; the intents and the receive request in the callbacks use it.
     */
    private Context context;

    /**
     * Reloaded from NetUserCache on every bind; its id is compared with the extra's dest_id or
     * authorId.
     */
    private NetUser userCache;
    /**
     * Parent holder of the most recently bound item, overwritten on each bind.
     */
    private ViewHolder pHolder;
    /**
     * Theme id from the extra's "themeId"; both bind and tap overwrite it only when the key is
     * present, so an extra without it leaves the previous message's value in place.
     */
    private String redBgId;
    private RedDialog payDialog;
    private LoadingDialog dialog;
    private long dialogCreateTime;
    private getRedBg.ResultBean red = new getRedBg.ResultBean();
    /**
     * Background URL read during bind; the dialog and the detail intents use redBgUrlMy, which is
     * set on tap, instead.
     */
    private String redBgUrl = "";
    /**
     * Reset to an empty string at the start of every bind before it is read from the extra.
     */
    private String dest_id;
    private String redBgUrlMy;
    /**
     * Time in milliseconds of the last tap that isFastClick accepted.
     */
    private long lastClickTime;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the list adapter attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item_red_message_new, viewGroup, false);
        // Kept for later use by network callbacks, which have no view to take a context from.
        context = viewGroup.getContext();
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RedMessage redMessage, UiMessage uiMessage, int position, List<UiMessage> uiMessageList, IViewProviderListener<UiMessage> listener) {
        pHolder = parentHolder;

        String extra = redMessage.getExtra();
        String amount = "";
        String txt = "";
        String selectType = "";
        int type;
        String messageType = "";
        String receiveName = "";
        String authorId = "";
        // Cleared here so that a message without "dest_id" is not compared against the id left by
        // the previously bound message.
        dest_id = "";
        String time;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            amount = jsonObject.optString("amount");
            txt = jsonObject.optString("txt");
            selectType = jsonObject.optString("selectType");

            messageType = jsonObject.optString("message_type");
            // A missing "type" gives 1, and optInt also falls back to 1 when the value can't be
            // read as an int; a numeric string such as "4" is coerced to 4.
            if (jsonObject.has("type")) {
                type = jsonObject.optInt("type", 1);
            } else {
                type = 1;
            }
            if (jsonObject.has("redBgUrl")) {
                redBgUrl = jsonObject.getString("redBgUrl");
            }
            if (jsonObject.has("themeId")) {
                redBgId = jsonObject.getString("themeId");
            }
            if (jsonObject.has("authorId")) {
                authorId = jsonObject.getString("authorId");
            }

            if (jsonObject.has("dest_id")) {
                dest_id = jsonObject.getString("dest_id");
            }
            //专属转账的收款人
            if (jsonObject.has("receive_name")) {
                // The receiver name is kept only for message_type "3" with selectType "unique"; in
                // every other case it stays an empty string.
                if (messageType.equals("3")) {
                    if (selectType.equals("unique")) {
                        receiveName = jsonObject.getString("receive_name");
                    }
                }
            }
            // A missing time is filled in as the current epoch seconds; this only changes the
            // local JSONObject, not the message's extra string.
            if (!jsonObject.has("time")) {
                jsonObject.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long seconds;
            try {
                // The time is expected in seconds; getString turns a numeric value into text. A
                // non-numeric value falls back to now, and seconds are multiplied by 1000 for
                // Date, so "90" becomes 90000 ms.
                seconds = Long.parseLong(jsonObject.getString("time"));
            } catch (NumberFormatException e) {
                seconds = System.currentTimeMillis() / 1000;
            }
            time = sdf.format(new Date(seconds * 1000));
        } catch (JSONException e) {
            Log.e("RedMessage", "invalid extra", e);
            return;
        }
        Log.d("money", amount);
        userCache = new NetUserCache(context).getUserCache();

        ImageView iv_red_bg_message = holder.getView(R.id.iv_red_bg_message_right);
        ImageView iv_red_bell = holder.getView(R.id.iv_red_bell_bg);
        ImageView ivRed = holder.getView(R.id.iv_red_bg_message_left);

        // Only types 1 and 4 set views; any other type value leaves the frames as they were.
        if (type == 1) {
            // Both types show the text in the "_z" frame and hide the plain frame, so only one
            // frame is ever visible.
            holder.setText(R.id.tv_send_content_z, txt);
            holder.setVisible(R.id.text_frame_z, true);
            holder.setVisible(R.id.text_frame, false);
            //红包
            if (messageType.equals("1")) {
                holder.setText(R.id.tv_red_remark_z, "余额红包");
                iv_red_bell.setBackgroundResource(R.drawable.red_bell_new);
                if (dest_id.equals(userCache.getId())) {
                    holder.setBackgroundRes(R.id.text_frame_z, R.drawable.mlhb_righr);
                } else {
                    holder.setBackgroundRes(R.id.text_frame_z, R.drawable.mlhb_righr);
                }

            }
            //转账
            else if (messageType.equals("3")) {
                //专属转账
                if (selectType.equals("unique")) {
                    // Long names are cut to three characters plus an ellipsis, so "abcdef" becomes
                    // "abc..."; names of three characters or fewer are shown whole.
                    if (receiveName.length() > 3) {
                        receiveName = receiveName.substring(0, 3) + "...";
                    }
                    holder.setText(R.id.tv_red_remark_z, receiveName + "的专属余额红包");
                    iv_red_bell.setBackgroundResource(R.drawable.red_bell_new);
                    if (authorId.equals(userCache.getId())) {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    } else {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    }
                }
                //通用转账
                else if (selectType.equals("common")) {

                    holder.setText(R.id.tv_red_remark_z, "门铃红包");
                    iv_red_bell.setBackgroundResource(R.drawable.red_bell_new);
                    if (authorId.equals(userCache.getId())) {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    } else {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    }
                }
                //通用拼手气转账
                else {
                    iv_red_bell.setBackgroundResource(R.drawable.red_bell_bg_pin);
                    holder.setText(R.id.tv_red_remark_z, "门铃拼手气红包");
                    if (authorId.equals(userCache.getId())) {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    } else {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    }
                }


            }
        } else if (type == 4) {
            holder.setText(R.id.tv_send_content_z, txt);
            holder.setVisible(R.id.text_frame_z, true);
            holder.setVisible(R.id.text_frame, false);
            //红包
            if (messageType.equals("1")) {
                if (dest_id.equals(userCache.getId())) {
                    holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                } else {
                    holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                }
                holder.setText(R.id.tv_red_remark_z, "风铃红包");
                iv_red_bell.setBackgroundResource(R.drawable.red_win_bg_new);

            }
            //转账
            else if (messageType.equals("3")) {
                //专属转账
                if (selectType.equals("unique")) {

                    iv_red_bell.setBackgroundResource(R.drawable.red_win_bg_new);
                    // Same three-character truncation as in the type 1 branch.
                    if (receiveName.length() > 3) {
                        receiveName = receiveName.substring(0, 3) + "...";
                    }
                    holder.setText(R.id.tv_red_remark_z, receiveName + "的专属风铃红包");
                    if (authorId.equals(userCache.getId())) {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    } else {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    }
                }
                //通用转账
                else if (selectType.equals("common")) {
                    holder.setText(R.id.tv_red_remark_z, "风铃红包");
                    iv_red_bell.setBackgroundResource(R.drawable.red_win_bg_new);
                    if (authorId.equals(userCache.getId())) {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    } else {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    }
                }
                //通用拼手气转账
                else {
                    holder.setText(R.id.tv_red_remark_z, "风铃拼手气红包");
                    // The only type 4 case that uses the red_win_pin_bg icon rather than
                    // red_win_bg_new.
                    iv_red_bell.setBackgroundResource(R.drawable.red_win_pin_bg);

                    if (authorId.equals(userCache.getId())) {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    } else {
                        holder.setBackgroundRes(R.id.text_frame_z, R.drawable.gradient_bg_rig_s);
                    }
                }


            }

        }

    }

    @Override
    protected boolean onItemClick(ViewHolder holder, RedMessage redMessage, UiMessage uiMessage, int position, List<UiMessage> uiMessageList, IViewProviderListener<UiMessage> listener) {
        // The extra is parsed again on tap, because bind keeps nothing per message apart from the
        // shared fields.
        String extra = redMessage.getExtra();
        String id = "";
        int type;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // optString gives an empty string when "id" is missing, and that empty id is then
            // still sent to the server.
            id = jsonObject.optString("id");
            if (jsonObject.has("type")) {
                type = jsonObject.optInt("type", 1);
            } else {
                type = 1;
            }
            if (jsonObject.has("redBgUrl")) {
                // Stored in a field because the dialog and detail screens read it later from the
                // network callbacks.
                redBgUrlMy = jsonObject.getString("redBgUrl");
            }

            if (jsonObject.has("themeId")) {
                redBgId = jsonObject.getString("themeId");
            }

        } catch (JSONException e) {
            Log.e("RedMessage", "invalid extra", e);
            return false;
        }

        RedInfo redInfo;
        try {
            // Gson maps the same extra onto RedInfo; a JsonParseException or a null result ends
            // the tap without a request.
            redInfo = new Gson().fromJson(extra, RedInfo.class);
        } catch (JsonParseException e) {
            Log.e("RedMessage", "invalid extra", e);
            return false;
        }
        if (redInfo == null) {
            return false;
        }

        // When the message has user info, the sender fields come from it and override whatever the
        // extra carried.
        if (uiMessage.getUserInfo() != null) {
            redInfo.setSender_id(uiMessage.getUserInfo().getUserId());
            redInfo.setSender_name(uiMessage.getUserInfo().getName());
            redInfo.setSender_avatar_url(uiMessage.getUserInfo().getPortraitUri() != null ? uiMessage.getUserInfo().getPortraitUri().toString() : "");
        }
        // A tap less than one second after the last accepted tap is dropped without a request.
        if (!isFastClick()) {
            checkRedPacket(holder.getContext(), id, redInfo, type);
        }
        return false;
    }

    /**
     * Synchronized because lastClickTime is read and then written. For example, a tap at 10000 ms
     * is accepted; one at 10600 is rejected and does not move lastClickTime; one at 11000 is
     * accepted, since 1000 is not less than 1000.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Routes only RedMessage content to this provider.
        if (messageContent instanceof RedMessage) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, RedMessage redMessage) {
        // The conversation summary is a fixed string resource and does not depend on the message's
        // contents.
        return new SpannableString(context.getString(R.string.im_message_content_red));
    }

    /**
     * Posts {"id": id} to the get-packet endpoint. OkHttp runs the callbacks on a background
     * thread, so the dialog work is handed to the UI thread through ThreadUtils.
     */
    public void checkRedPacket(Context ct, String id, RedInfo redInfo, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String json = new Gson().toJson(map);
        Log.d("getRedDetailNew", "请求参数" + json);
        OkHttp3Utils.doPostJson(ct, SealTalkUrl.DOMAIN + "/redpacket/getredpacket", json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("getredpacket", "request failed", e);
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole response body as one string before parsing it.
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    // Responses with a code other than 200 are ignored without any message to the
                    // user.
                    if (code == 200) {
                        JSONObject result = new JSONObject(jsonObject.getString("result"));
                        int status = result.getInt("status");
                        // Status 1 or 5 opens the dialog so the packet can be claimed; any other
                        // status goes straight to the detail screen.
                        if (status == 1 || status == 5) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("redInfo", redInfo.toString());
                                    // The tapped view's context replaces the shared field, so the
                                    // dialog and the later receive request use it.
                                    if (ct != null)
                                        context = ct;
                                    payDialog = new RedDialog(context);
                                    // Listeners are attached before showDialog, so the close and
                                    // open buttons already work when the dialog appears.
                                    showPass(type);
                                    payDialog.showDialog(id, redInfo, redBgUrlMy, redBgId);

                                }
                            });
                        } else {
                            // The detail screen gets the theme id, the packet id and the
                            // background URL saved on tap.
                            Intent intent = new Intent(context, RedDetailActivity.class);
                            intent.putExtra("redId", redBgId);
                            intent.putExtra("iddetail", id);
                            intent.putExtra("redBgUrl", redBgUrlMy);
                            context.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is logged and ignored.
                    Log.e("getredpacket", "invalid response", e);
                }
            }
        });

    }

    /**
     * Wires the dialog's buttons: close only dismisses it, and open passes the dialog's packet id
     * and this message's type to opneRedPacket.
     */
    public void showPass(int type) {
        //关闭
        payDialog.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();

            }
        });
        //确定
        payDialog.setOnOpenRedClickListener(new RedDialog.OnOpenRedClickListener() {
            @Override
            public void onOpenRedClick(String redID) {
                opneRedPacket(redID, type);
            }
        });

    }

    /**
     * Posts the id and type to the receive endpoint; Gson writes type as a number, giving for
     * example {"id":"a1","type":4}.
     */
    public void opneRedPacket(String redId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", redId);
        map.put("type", type);
        String json = new Gson().toJson(map);
        Log.d("opneRedPacket", "请求参数" + json);
        OkHttp3Utils.doPostJson(context, SealTalkUrl.DOMAIN + "/redpacket/receive", json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("opneRedPacket", "request failed", e);
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.d("opneRedPacket", "返回" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    // Only code 200 opens the detail screen and dismisses the dialog; any other
                    // code leaves the dialog open.
                    if (code == 200) {
                        Intent intent = new Intent(context, RedDetailActivity.class);
                        intent.putExtra("redId", redBgId);
                        intent.putExtra("iddetail", redId);
                        intent.putExtra("redBgUrl", redBgUrlMy);
                        context.startActivity(intent);
                        // Dismisses the dialog that the most recent checkRedPacket stored in
                        // payDialog.
                        payDialog.dismiss();

                    }
                } catch (JSONException e) {
                    Log.e("opneRedPacket", "invalid response", e);
                }
            }
        });

    }


}
