/*
 * Shows SystemMessage items in a Rong IM conversation list as a centered card with no portrait,
 * filled from a JSON payload in the message's extra field that Gson parses into
 * ServiceNoticeParam. Binding and clicking each parse the extra on their own. Type 1 shows an
 * order layout and, on click, opens OrderActivity with the order number. Type 0 shows a transfer
 * layout with a unit picked from the source, and opens BillDetailNewActivity only for the "余额"
 * source. Clicks start activities with the Context stored when a view holder was created.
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
import cn.solmenix.im.im.message.SystemMessage;
import cn.solmenix.im.model.param.ServiceNoticeParam;
import cn.solmenix.im.ui.activity.BillDetailNewActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderActivity;

import com.google.gson.Gson;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class SystemMessageItemProvider extends BaseMessageItemProvider<SystemMessage> {
    /**
     * Set from the parent in onCreateMessageContentViewHolder and used by onItemClick to start
     * activities, so it is null until a holder has been created.
     */
    private Context context;
    /**
     * One Gson instance parses the extra in both bind and click.
     */
    private Gson gson = new Gson();


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_system_message, parent, false);
        context = parent.getContext();
        // These display flags are applied again each time a holder is created: no avatar and a
        // horizontally centered bubble.
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
        return new ViewHolder(v.getContext(), v);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder localViewHolder, ViewHolder viewHolder, SystemMessage systemMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String extra = systemMessage.getExtra();
        ServiceNoticeParam serviceNoticeParam = gson.fromJson(extra, ServiceNoticeParam.class);
        // A null parse result (for example a null extra) returns without touching any view.
        if (serviceNoticeParam == null) return;
        // Types other than 0 and 1 skip the switch but still get source and title set below.
        switch (serviceNoticeParam.getType()) {
            case 1://快卖订单
                viewHolder.setText(R.id.tv_order_source_title, "订单来源:");
                viewHolder.setText(R.id.tv_order_num_title, "订单编号:");
                // Visibility is set in both branches, so a reused holder shows the amount and unit
                // only for transfers.
                viewHolder.setVisible(R.id.tv_jiaoyi_money, false);
                viewHolder.setVisible(R.id.order_dangwei, false);
                viewHolder.setText(R.id.tv_order_num, serviceNoticeParam.getOrderNum());
                viewHolder.setText(R.id.order_title, serviceNoticeParam.getContent());
                break;
            case 0://转账
                viewHolder.setText(R.id.tv_order_source_title, "转账方式:");
                viewHolder.setText(R.id.tv_order_num_title, "转账来源:");
                viewHolder.setVisible(R.id.tv_jiaoyi_money, true);
                viewHolder.setVisible(R.id.order_dangwei, true);
                // The unit is chosen by exact source match: "余额" gives "元", "能量" gives "J", "风铃"
                // gives "个". Any other source leaves the unit text unchanged.
                if (serviceNoticeParam.getSource().equals("余额")) {
                    viewHolder.setText(R.id.order_dangwei, "元");
                } else if (serviceNoticeParam.getSource().equals("能量")) {
                    viewHolder.setText(R.id.order_dangwei, "J");

                } else if (serviceNoticeParam.getSource().equals("风铃")) {
                    viewHolder.setText(R.id.order_dangwei, "个");

                }
                // For transfers, the title view holds the money and the order-number view holds
                // the content, matching the labels set just above.
                viewHolder.setText(R.id.order_title, serviceNoticeParam.getMoney());
                viewHolder.setText(R.id.tv_order_num, serviceNoticeParam.getContent());

                break;
        }
        // Runs for every parsed type, including types the switch does not handle.
        viewHolder.setText(R.id.tv_order_source, serviceNoticeParam.getSource());
        viewHolder.setText(R.id.iv_applet_name, serviceNoticeParam.getTitle());
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, SystemMessage systemMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = systemMessage.getExtra();
        ServiceNoticeParam serviceNoticeParam = gson.fromJson(extra, ServiceNoticeParam.class);
        if (serviceNoticeParam == null) return false;
        switch (serviceNoticeParam.getType()) {
            case 1:
                Intent intent = new Intent(context, OrderActivity.class);
                intent.putExtra("orderNum", serviceNoticeParam.getOrderNum());
                context.startActivity(intent);
                break;
            case 0:
                // For type 0, only the "余额" source navigates, and it passes no extras. Other
                // sources do nothing.
                if (serviceNoticeParam.getSource().equals("余额")) {
                    Intent intent2 = new Intent(context, BillDetailNewActivity.class);
                    context.startActivity(intent2);
                }
                break;
        }

        // Every path returns false, including after an activity is started.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Routes only SystemMessage content to this provider.
        return messageContent instanceof SystemMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, SystemMessage SystemMessage) {
        // The summary is a fixed string resource, whatever the payload.
        return new SpannableString(context.getString(R.string.im_message_content_system));
    }
}
