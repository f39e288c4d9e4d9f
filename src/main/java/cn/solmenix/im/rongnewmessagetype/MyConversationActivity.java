/*
 * Screen that sends a goods message into a private RongCloud chat. onCreate sets the layout and
 * calls initView. initView reads the target id and five goods strings from the intent extras, adds
 * GoodsInfoRongProvider at most once per process and registers the GoodsInfoRongMessage type. It
 * then wires the back button to finish() and the send text to build and send the message. The
 * goods strings are read once, and every tap on send reuses them, so each tap sends another
 * message with the same content.
 */
package cn.solmenix.im.rongnewmessagetype;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.solmenix.im.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我创建的对话activity
 */
public class MyConversationActivity extends FragmentActivity {

    private LinearLayout mLayoutBack;
    private TextView mTextTitle;
    private TextView mTextSendMessage;
    private String mTargetId;

    private String mGoodsCover;
    private String mGoodsName;
    private String mGoodsPrice;
    private String mGoodsAddress;
    private String mGoodsTime;

    /**
     * Static, so it is shared by all instances of this activity and is cleared only when the
     * process restarts.
     */
    private static boolean sGoodsProviderAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_conversation);
        initView();
    }

    private void initView() {
        mLayoutBack = findViewById(R.id.ll_left_back);
        mTextTitle = findViewById(R.id.text_title);
        mTextSendMessage = findViewById(R.id.text_send_message);

        mTextTitle.setText("对话中");

        // The launching intent must carry extras, since the bundle is used without a null check. A
        // single missing key only makes that field null.
        Bundle bundle = getIntent().getExtras();
        mTargetId = bundle.getString(Constants.KEY_TARGET_ID);

        mGoodsCover = bundle.getString(Constants.KEY_GOODS_COVER);
        mGoodsName = bundle.getString(Constants.KEY_GOODS_NAME);
        mGoodsPrice = bundle.getString(Constants.KEY_GOODS_PRICE);
        mGoodsAddress = bundle.getString(Constants.KEY_GOODS_ADDRESS);
        mGoodsTime = bundle.getString(Constants.KEY_GOODS_TIME);

        //加入融云自定义消息样式
        // This runs on every onCreate, including recreation, but the provider is added only once
        // per process.
        if (!sGoodsProviderAdded) {
            GoodsInfoRongProvider goodsInfoRongProvider = new GoodsInfoRongProvider();
            RongConfigCenter.conversationConfig().addMessageProvider(goodsInfoRongProvider);
            sGoodsProviderAdded = true;
        }

        //注册商品信息自定义消息
        List<Class<? extends MessageContent>> list = new ArrayList<>();
        list.add(GoodsInfoRongMessage.class);
        // Unlike the provider, this registration is not guarded and runs on every onCreate.
        RongIMClient.registerMessageType(list);

        mLayoutBack.setOnClickListener(view -> {
            finish();
        });

        mTextSendMessage.setOnClickListener(view -> {
            // Sending is blocked only when all five strings are null or empty. If only the name
            // "Tea" was passed, the message is still sent, with the other four fields null, and
            // encode leaves their keys out.
            if (TextUtils.isEmpty(mGoodsCover)
                    && TextUtils.isEmpty(mGoodsName)
                    && TextUtils.isEmpty(mGoodsPrice)
                    && TextUtils.isEmpty(mGoodsAddress)
                    && TextUtils.isEmpty(mGoodsTime)) {
                Toast.makeText(MyConversationActivity.this,"请检查传递的参数是否正确",Toast.LENGTH_SHORT).show();
            } else {
                GoodsInfoRongMessage goodsInfoMessage = new GoodsInfoRongMessage();
                goodsInfoMessage.setGoodsCover(mGoodsCover);
                goodsInfoMessage.setGoodsName(mGoodsName);
                goodsInfoMessage.setGoodsPrice(mGoodsPrice);
                goodsInfoMessage.setGoodsAddress(mGoodsAddress);
                goodsInfoMessage.setGoodsTime(mGoodsTime);
                // PRIVATE makes this a one-to-one chat with mTargetId.
                Message message = Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, goodsInfoMessage);
                // The two nulls are the push content and push data arguments.
                RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        // The result is only logged; the screen gives the user no feedback on
                        // success or error.
                        Log.e("MyConversationActivity", "onSuccess: " + message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Log.e("MyConversationActivity", "errorCode: " + errorCode.getValue());
                    }
                });
            }

        });

    }
}
