/*
 * Bundle keys under which MyConversationActivity reads the chat target id and five goods strings
 * from the extras of the intent that starts it.
 */
package cn.solmenix.im.rongnewmessagetype;

public class Constants {

    //融云会话列表参数
    public static final String KEY_TARGET_ID = "key_target_id";

    //自定义的消息类型，传递参数的key
    public static final String KEY_GOODS_COVER = "key_goods_cover";
    public static final String KEY_GOODS_NAME = "key_goods_name";
    public static final String KEY_GOODS_PRICE = "key_goods_price";
    public static final String KEY_GOODS_ADDRESS = "key_goods_address";
    public static final String KEY_GOODS_TIME = "key_goods_time";
}
