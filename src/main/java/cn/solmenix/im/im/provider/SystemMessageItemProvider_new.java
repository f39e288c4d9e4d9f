/*
 * Shows SystemMessage_new items as a centered card with no portrait. The top holds a big title and
 * the message content, and below is a one-column list built from the extend field of a Gson-parsed
 * ServiceNoticeParam_new. Clicking parses the extra again and routes on the source string, not a
 * numeric type. "快卖" and "快卖订单" open OrderActivity when the order number is non-empty. "余额", "能量"
 * and "风铃" open BillDetailNewActivity, EnergyDetailActivity and HtDetailsActivity. Clicks start
 * these with the Context stored when a holder was created.
 */
package cn.solmenix.im.im.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.SystemMessage_new;
import cn.solmenix.im.model.param.ServiceNoticeParam_new;
import cn.solmenix.im.ui.activity.BillDetailNewActivity;
import cn.solmenix.im.ui.activity.HtDetailsActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyDetailActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderActivity;
import cn.solmenix.im.ui.adapter.im.SystemMessageItemProvider_newAdapter;

import com.google.gson.Gson;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.Objects;

public class SystemMessageItemProvider_new extends BaseMessageItemProvider<SystemMessage_new> {
    /**
     * Assigned in onCreateMessageContentViewHolder and read by onItemClick, so it stays null until
     * a holder has been created.
     */
    private Context context;
    private Gson gson = new Gson();


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_system_message_new, parent, false);
        context = parent.getContext();
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
        return new ViewHolder(v.getContext(), v);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder localViewHolder, ViewHolder viewHolder, SystemMessage_new systemMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String extra = systemMessage.getExtra();
        ServiceNoticeParam_new serviceNoticeParam = gson.fromJson(extra, ServiceNoticeParam_new.class);
        // Gson returns null for a null or empty extra. In that case the title and list are cleared.
        if (serviceNoticeParam == null) {
            viewHolder.setText(R.id.tv_applet_name, "");
            // The content comes from the message itself, so it is still shown when no payload
            // parses.
            viewHolder.setText(R.id.iv_applet_context, systemMessage.getContent());
            ((RecyclerView) viewHolder.itemView.findViewById(R.id.system_rec)).setAdapter(null);
            return;
        }


        viewHolder.setText(R.id.tv_applet_name, serviceNoticeParam.getBigTitle());
        // The content always comes from the message, not from the parsed payload.
        viewHolder.setText(R.id.iv_applet_context, systemMessage.getContent());


        RecyclerView recyclerView = viewHolder.itemView.findViewById(R.id.system_rec);
        // Without extend, the adapter is removed. Otherwise a new adapter is created on every bind.
        if (serviceNoticeParam.getExtend() != null) {
            SystemMessageItemProvider_newAdapter systemMessageItemProvider_newAdapter = new SystemMessageItemProvider_newAdapter(context, serviceNoticeParam.getExtend());
            // A GridLayoutManager with span count 1 lays the extend rows out as a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            recyclerView.setAdapter(systemMessageItemProvider_newAdapter);
        } else {
            recyclerView.setAdapter(null);
        }


    }


    @Override
    protected boolean onItemClick(ViewHolder viewHolder, SystemMessage_new systemMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {

        String extra = systemMessage.getExtra();
        ServiceNoticeParam_new serviceNoticeParam = gson.fromJson(extra, ServiceNoticeParam_new.class);
        // Returns before the switch when the source is missing, because switching on a null String
        // throws a NullPointerException.
        if (serviceNoticeParam == null || serviceNoticeParam.getSource() == null) return false;
        switch (serviceNoticeParam.getSource()) {
            case "快卖":
            case "快卖订单":
                // A null or empty order number opens nothing. For example, orderNum "" falls
                // through to break.
                if (serviceNoticeParam.getOrderNum() != null && !Objects.equals(serviceNoticeParam.getOrderNum(), "")) {
                    Intent intent = new Intent(context, OrderActivity.class);
                    intent.putExtra("orderNum", serviceNoticeParam.getOrderNum());
                    context.startActivity(intent);
                }
                break;
            // The balance, energy and wind-chime destinations receive no extras. Sources that
            // match no case do nothing.
            case "余额":
                Intent intent2 = new Intent(context, BillDetailNewActivity.class);
                context.startActivity(intent2);

                break;

            case "能量":
                Intent intent3 = new Intent(context, EnergyDetailActivity.class);
                context.startActivity(intent3);

                break;
            case "风铃":
                Intent intent4 = new Intent(context, HtDetailsActivity.class);
                context.startActivity(intent4);

                break;
        }

        // Returns false on every path, whether or not an activity was started.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Routes only SystemMessage_new content to this provider.
        return messageContent instanceof SystemMessage_new;
    }

    @Override
    public Spannable getSummarySpannable(Context context, SystemMessage_new SystemMessage) {
        // The summary is the same fixed string resource whatever the payload holds.
        return new SpannableString(context.getString(R.string.im_message_content_system));
    }
}
