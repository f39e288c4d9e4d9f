/*
 * Adjusts message-list rows after the inherited binding. It hides the read receipt, removes the
 * content background for some message types, and restyles the sender title and portraits from the
 * sender's UserInfo. onBindViewHolder holds all of this; dp2px turns the 2.5 dp portrait padding
 * into pixels.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;

import io.rong.imkit.conversation.MessageListAdapter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class CustomMessageListAdapter extends MessageListAdapter {
    public CustomMessageListAdapter(IViewProviderListener<UiMessage> providerManager) {
        super(providerManager);
    }

    /**
     * The inherited binding runs first, so the changes below are applied on top of what it set on
     * the same views.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Log.i("TAG","onBindViewHolderonBindViewHolderonBindViewHolderonBindViewHolderonBindViewHolderonBindViewHolder");
        ImageView right = (ImageView) holder.getView(R.id.rc_right_portrait);
        ImageView left = (ImageView) holder.getView(R.id.rc_left_portrait);

        UiMessage uiMessage = getItem(position);
        // A view id may be absent from a given item layout, so views are null-checked before use.
        if (holder.getView(R.id.rc_read_receipt) != null) {
            holder.getView(R.id.rc_read_receipt).setVisibility(View.GONE);
        }

        // A null object name, RC:ReferenceMsg, RCD:TraMsg or RCD:RedMsg each clear the rc_content
        // background. A null name matches all three checks but only sets the same value.
        if (uiMessage.getObjectName() == null || "RC:ReferenceMsg".equals(uiMessage.getObjectName())) {
            holder.getView(R.id.rc_content).setBackground(null);
        }
        if (uiMessage.getObjectName() == null || "RCD:TraMsg".equals(uiMessage.getObjectName())) {
            holder.getView(R.id.rc_content).setBackground(null);
        }
        if (uiMessage.getObjectName() == null || "RCD:RedMsg".equals(uiMessage.getObjectName())) {
            holder.getView(R.id.rc_content).setBackground(null);
        }

        // isSend is true for outgoing messages. It selects which portrait loses its background
        // and, in the plain case, which one loses its padding.
        boolean isSend = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        // 标记，选中边框
        if (right != null && left != null) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getUserInfo().getUserId());
            if (holder.getView(R.id.rc_title) != null) {
                TextView title = holder.getView(R.id.rc_title);
                // An extra value of exactly "1" gives a red title and 2.5 dp padding on every side
                // of both portraits. The portrait on the side opposite the message direction has
                // its background cleared: the right one for received messages, the left for sent.
                if (userInfo != null && userInfo.getExtra() != null && userInfo.getExtra().equals("1")) {
                    title.setTextColor(Color.parseColor("#FF3141"));
                    if (!isSend) {
                        right.setBackground(null);
                    } else {
                        left.setBackground(null);
                    }
                    right.setPadding(dp2px(holder.getContext(), 2.5f), dp2px(holder.getContext(), 2.5f), dp2px(holder.getContext(), 2.5f), dp2px(holder.getContext(), 2.5f));
                    left.setPadding(dp2px(holder.getContext(), 2.5f), dp2px(holder.getContext(), 2.5f), dp2px(holder.getContext(), 2.5f), dp2px(holder.getContext(), 2.5f));
                } else {
                    // Otherwise the title is black. Only the portrait on the message's own side
                    // has its padding zeroed: the right one for sent messages, the left for
                    // received.
                    if (!isSend) {
                        right.setBackground(null);
                    } else {
                        left.setBackground(null);
                    }
                    title.setTextColor(Color.parseColor("#000000"));

                    if (isSend){
                        right.setPadding(0,0,0,0);
                    }else {
                        left.setPadding(0,0,0,0);
                    }
                }
            }
        }

    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 before the int cast so positive values
     * round to nearest. For example, 2.5 dp at density 3.0 gives 7.5 + 0.5 = 8, and at density 2.0
     * gives 5.5, cast to 5. For negative values the cast truncates toward zero, so -1 dp at
     * density 1.0 gives 0.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
