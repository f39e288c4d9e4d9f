/*
 * Renders transfer messages in the chat list and opens a detail screen when one is tapped. Binding
 * and clicking both parse the message's JSON extra into a TranInfo with Gson. Binding fills in the
 * time, the amount and a "to whom" line, and clicking passes the receiver, amount and formatted
 * time to TranDetailActivity as intent extras. The context captured when a view is created is
 * later used for the user cache lookup and to start the activity, so a view must be created before
 * bind or click runs.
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
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.im.message.TranMessage;
import cn.solmenix.im.model.TranInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.TranDetailActivity;

import com.google.gson.Gson;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TranMessageItemProvider extends BaseMessageItemProvider<TranMessage> {

    /**
     * Set in onCreateMessageContentViewHolder and shared by every row of this provider; it holds
     * the context of the most recently inflated view.
     */
    private Context context;

    private ViewHolder pHolder;

    private final float POKE_ICON_WIDTH_DP = 15;
    private final float POKE_ICON_HEIGHT_DP = (float) 18.6;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_content_tran, parent, false);
        context = view.getContext();
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TranMessage transferMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String extra = transferMessage.getExtra();
        TranInfo tranInfo =new Gson().fromJson(extra, TranInfo.class);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The stored time is in seconds, so it is scaled to milliseconds before formatting in the
        // device time zone; for example "90" becomes 90000 ms. Long.valueOf throws if the time is
        // not numeric.
        String datetime = simpleDateFormat.format(new Date(Long.valueOf(tranInfo.getTime())*1000));

        holder.setText(R.id.tv_time,datetime);
        holder.setText(R.id.tv_tran_money,"￥"+tranInfo.getAmount());
        String content;
        // Compares the receiver with the logged-in IM user; getReceive_id() must be non-null for
        // this comparison.
        if(tranInfo.getReceive_id().equals(IMManager.getInstance().getCurrentId())){
            content = "向您转账" ;
        }else if(tranInfo.getReceive_name() !=null && tranInfo.getReceive_name().length() >3){
            content = "向"+ tranInfo.getReceive_name().substring(0,3) + "..."+"转账" ;
        }else{
            content = "向"+ tranInfo.getReceive_name()+"转账" ;
        }

        String art_puller_id = "";
        try {
            // Reads receive_id a second time with org.json; it stays empty when the key is absent,
            // and malformed JSON is rethrown unchecked, aborting the bind.
            JSONObject jsonObject = new JSONObject(extra);
            if (jsonObject.has("receive_id")) {
                art_puller_id = jsonObject.getString("receive_id");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Compares against the id in the locally cached user profile, which is a different source
        // from the IM manager's current id used above.
        if (!art_puller_id.equals(new NetUserCache(context).getUserCache().getId())) {
            holder.setBackgroundRes(R.id.re_tran, R.drawable.gradient_bg_tran_right_s);
        } else {
            holder.setBackgroundRes(R.id.re_tran, R.drawable.gradient_bg_tran_right_s);
        }
        holder.setText(R.id.tv_tran_content,content);
        holder.setBackgroundRes(R.id.text_frame, R.drawable.tran_bg);
    }



    @Override
    protected boolean onItemClick(ViewHolder holder, TranMessage redMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String extra = redMessage.getExtra();
        TranInfo tranInfo =new Gson().fromJson(extra, TranInfo.class);
        Intent intent = new Intent(context, TranDetailActivity.class);
        intent.putExtra("tranReId", tranInfo.getReceive_id());
        intent.putExtra("tranReName", tranInfo.getReceive_name());
        intent.putExtra("tranMoney", tranInfo.getAmount());
        String timestampStr = tranInfo.getTime();
        long timestamp = Long.parseLong(timestampStr); // 10位Unix时间戳（秒级）
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses the same seconds-to-milliseconds scaling and pattern as binding, so the detail
        // screen shows the same text as the list row.
        intent.putExtra("tranTime", sdf.format(new Date(timestamp * 1000)));
        context.startActivity(intent);
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof TranMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, TranMessage tranMessage) {
        // The conversation list preview shows this fixed label rather than any transfer details.
        return new SpannableString("[转账]");
    }
}
