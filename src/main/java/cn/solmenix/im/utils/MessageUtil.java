/*
 * Message helpers. formatMoney rounds an amount string to two decimals.
 * convertMessage2CombineV2Message builds a RongCloud combined message whose summary has one line
 * per input message, in input order.
 */
package cn.solmenix.im.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CombineV2Message;
import io.rong.message.TextMessage;

public class MessageUtil {

    /**
     * 金额保留两位小数（四舍五入），如 "5" -> "5.00"
     */
    public static String formatMoney(String money) {
        // BigDecimal keeps the decimal digits exact, and halves round up, so "2.345" gives "2.35";
        // toPlainString avoids exponent notation. Null or non-numeric text throws.
        return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 多条消息合并为一条合并转发消息，摘要为 "发送者: 内容"（非文字消息为 [消息类型]）
     */
    public static CombineV2Message convertMessage2CombineV2Message(Conversation.ConversationType type, List<Message> messages) {
        List<String> summaryList = new ArrayList<>();
        for (Message message : messages) {
            // Names come from the IMKit user cache; when it has no entry or no name, the raw
            // sender id is shown instead.
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            String name = user != null && user.getName() != null ? user.getName() : message.getSenderUserId();
            // Text messages show their text, and any other content shows its object name in
            // brackets.
            String digest = message.getContent() instanceof TextMessage
                    ? ((TextMessage) message.getContent()).getContent() : "[" + message.getObjectName() + "]";
            summaryList.add(name + ": " + digest);
        }
        // The full message list is passed along with the summaries, so the combined message
        // carries both.
        return CombineV2Message.obtain(type, summaryList, messages);
    }
}
