/*
 * Renders red-packet chat messages in the conversation list and handles taps on them. Binding
 * parses the message's JSON extra for amount, text, type and timestamp, and picks the bubble
 * background and remark line from message_type and selectType. A tap reads the packet id and type,
 * builds a RedInfo with sender details, and posts the id to the getredpacket endpoint. Depending
 * on the returned status, it either builds a RedDialog whose open button posts to the receive
 * endpoint, or opens RedDetailActivity. The last Context and the current RedDialog live in fields,
 * so checkRedPacket must build payDialog before showPass or opneRedPacket uses it.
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

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.RedMessage;
import cn.solmenix.im.model.RedInfo;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.ui.activity.RedDetailActivity;
import cn.solmenix.im.ui.dialog.LoadingDialog;
import cn.solmenix.im.ui.dialog.RedDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;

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

public class RedMessageItemProvider extends BaseMessageItemProvider<RedMessage> {
    private final float POKE_ICON_WIDTH_DP = 15f;
    private final float POKE_ICON_HEIGHT_DP = 18.6f;
    /**
     * Set from the parent view group each time a holder is created, then replaced by the tap's
     * context before a dialog is built. opneRedPacket and the detail intents read it, so it always
     * holds the most recent of these.
     */
    private Context context;
    /**
     * Holds the parent holder of the most recently bound item only.
     */
    private ViewHolder pHolder;
    private LoadingDialog dialog;
    private long dialogCreateTime;
    /**
     * Built in the UI-thread branch of checkRedPacket. showPass and the code-200 branch of
     * opneRedPacket both read it, so it refers to the last dialog built.
     */
    private RedDialog payDialog;

    public RedMessageItemProvider() {
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the list adapter attaches the item view itself.
        View poke_message = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item_red_message, viewGroup, false);
        context = viewGroup.getContext();
        return new ViewHolder(poke_message.getContext(), poke_message);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RedMessage pokeMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        pHolder = parentHolder;
        String extra = pokeMessage.getExtra();
        // 将extra数据解析成JSONObject对象
        JSONObject jsonObject = null;
        String amount;
        String txt;
        String message_type;
        String selectType;
        String receive_name;
        String time;
        try {
            // A missing amount, txt, selectType or message_type key throws JSONException, which is
            // rethrown unchecked, so binding fails for such extras.
            jsonObject = new JSONObject(extra);
            amount = jsonObject.getString("amount");
            txt = jsonObject.getString("txt");
            selectType = jsonObject.getString("selectType");
            message_type = jsonObject.getString("message_type");
            // receive_name is read only for message_type "3" with selectType "unique"; in every
            // other case it stays empty.
            if (jsonObject.has("receive_name") && message_type.equals("3") && selectType.equals("unique")) {
                receive_name = jsonObject.getString("receive_name");
            } else {
                receive_name = "";
            }
            // The stamp is added only to this local JSONObject, not to the message, so an extra
            // without "time" shows the moment it was bound. The value is in epoch seconds, and it
            // is multiplied by 1000 below because Date takes milliseconds.
            if (!jsonObject.has("time")){
                jsonObject.put("time",String.valueOf((System.currentTimeMillis()/1000)));
            }
            // 定义日期格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 将extra数据中的时间戳转换为日期对象
            Date date = new Date(Long.parseLong(jsonObject.getString("time")) * 1000);
            String formattedDate = sdf.format(date);
            time = formattedDate;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.d("money",amount);

        // message_type "1" sets only the background, while "3" also sets the remark text. Any
        // other value sets neither.
        if (message_type.equals("1")){
            holder.setBackgroundRes(R.id.text_frame,R.drawable.red_bg_you);
        }else if (message_type.equals("3")){
            if (selectType.equals("unique")){//专属红包
                // Names longer than three characters keep their first three plus "...", so a
                // five-character name shows as six characters.
                if (receive_name.length()>3){
                    receive_name=receive_name.substring(0,3)+"...";
                }
                holder.setText(R.id.tv_red_remark, receive_name+"的专属红包");
                holder.setBackgroundRes(R.id.text_frame,R.drawable.red_bg_zhuan);
            }else{//拼手气红包
                // Lucky-draw packet: a generic "claim red packet" remark with its own background.
                holder.setText(R.id.tv_red_remark, "领取红包");
                holder.setBackgroundRes(R.id.text_frame,R.drawable.red_bg_pin);
            }
        }

        holder.setText(R.id.tv_red_money, amount);
        holder.setText(R.id.tv_send_content, txt);
        holder.setText(R.id.tv_time,time);
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, RedMessage pokeMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = pokeMessage.getExtra();
        String id;
        int type;
        try {
            // "id" is required. "type" defaults to 1 when absent and is carried through to the
            // receive request.
            JSONObject jsonObject = new JSONObject(extra);
            id = jsonObject.getString("id");
            if (jsonObject.has("type")) {
                type = jsonObject.getInt("type");
            } else {
                type = 1;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Gson gson = new Gson();
        // Gson maps the same extra onto RedInfo. The sender fields are then overwritten from the
        // message's user info when present, and a null portrait becomes an empty string.
        RedInfo redInfo = gson.fromJson(extra, RedInfo.class);
        if (uiMessage.getUserInfo() != null) {
            redInfo.setSender_id(uiMessage.getUserInfo().getUserId());
            redInfo.setSender_name(uiMessage.getUserInfo().getName());
            redInfo.setSender_avatar_url(uiMessage.getUserInfo().getPortraitUri() != null ? uiMessage.getUserInfo().getPortraitUri().toString() : "");
        }
        checkRedPacket(viewHolder.getContext(), id, redInfo, type);
        // Returns false right after starting the asynchronous check; the result arrives later in
        // the callbacks.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof RedMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, RedMessage pokeMessage) {
        SpannableString summary = null;

        // The summary is always this fixed string resource, whatever the message holds.
        String content = context.getString(R.string.im_message_content_red);

        summary = new SpannableString(content);
        return summary;
    }

    /**
     * Posts {"id": id} to the getredpacket endpoint; e.g. id "42" sends {"id":"42"}. Only a reply
     * with code 200 leads anywhere: either the claim dialog or the detail screen.
     */
    public void checkRedPacket(Context ct, String id, RedInfo redInfo, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Log.d("getRedDetailNew", "请求参数" + json);
        OkHttp3Utils.doPostJson(ct, SealTalkUrl.DOMAIN + "/redpacket/getredpacket", json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("getredpacket", "request failed", e);
                // A network failure only logs and shows a toast; no dialog or screen follows.
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 请求成功，返回响应
                String result = response.body().string();
                try {
                    // Malformed JSON, or a missing code, result or status, lands in the catch
                    // below and is only logged.
                    JSONObject responseBody = new JSONObject(result);
                    int code = responseBody.getInt("code");
                    if (code == 200) {
                        JSONObject redresult = new JSONObject(responseBody.getString("result"));
                        int status = redresult.getInt("status");
                        // Status 1 or 5 builds the claim dialog on the UI thread. Any other
                        // status, under code 200, opens the detail screen for this id.
                        if (status == 1 || status == 5) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("redInfo", redInfo.toString());
                                    if (ct != null) {
                                        // A non-null tap context replaces the stored one, so the
                                        // dialog uses it; a null one falls back to the last stored
                                        // context.
                                        context = ct;
                                    }
                                    // A new dialog replaces payDialog on each qualifying tap;
                                    // showPass then attaches listeners to this instance.
                                    payDialog = new RedDialog(context);
                                    showPass(type);
                                }
                            });
                        } else {
                            Intent intent = new Intent(context, RedDetailActivity.class);
                            intent.putExtra("redId", id);
                            context.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    Log.e("getredpacket", "invalid response", e);
                }
            }
        });
    }


    /**
     * Attaches a close listener that dismisses payDialog, and an open listener that forwards the
     * dialog's redId together with the captured type to opneRedPacket.
     */
    public void showPass(int type) {
        payDialog.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        payDialog.setOnOpenRedClickListener(new RedDialog.OnOpenRedClickListener() {
            @Override
            public void onOpenRedClick(String redId) {
                // The id comes from the dialog's callback, not from the id passed to
                // checkRedPacket.
                opneRedPacket(redId, type);
            }
        });

    }


    /**
     * Posts a map with keys "id" and "type" to the receive endpoint. type is an Integer, so Gson
     * writes it as a number, e.g. "type":1.
     */
    public void opneRedPacket(String redId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", redId);
        map.put("type", type);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Log.d("opneRedPacket", "请求参数" + json);
        //红包服务器地址
        OkHttp3Utils.doPostJson(context, SealTalkUrl.DOMAIN + "/redpacket/receive", json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("opneRedPacket", "request failed", e);
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 请求成功，返回响应
                String result = response.body().string();
                Log.d("opneRedPacket", "返回" + result);
                try {
                    JSONObject responseBody = new JSONObject(result);
                    int code = responseBody.getInt("code");
                    // Codes 3114, 3112, 3115 and 3116 each show a toast on the UI thread: all
                    // claimed, already claimed, not eligible, and claim error. Any code not
                    // handled here is ignored.
                    if (code == 3114) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("已领完");
                            }
                        });
                    } else if (code == 3112) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("已领过不能重复领");
                            }
                        });

                    } else if (code == 3115) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("没有资格");
                            }
                        });

                    } else if (code == 3116) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("领取红包错误");
                            }
                        });

                    } else if (code == 200) {
                        // On success it opens the detail screen for this redId and dismisses the
                        // current payDialog.
                        Intent intent = new Intent(context, RedDetailActivity.class);
                        intent.putExtra("redId", redId);
                        context.startActivity(intent);
                        payDialog.dismiss();

                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing code is only logged, and the dialog stays as it
                    // was.
                    Log.e("opneRedPacket", "invalid response", e);
                }
            }
        });
    }

}
