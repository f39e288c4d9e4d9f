/*
 * Shows a help-pay request for one order and lets the user share it with a friend. initView reads
 * the order number from the intent. initData then loads the pay rule into payOther, fills the
 * views from it and starts a countdown that rewrites the remaining-time text every second. The
 * share button builds a PaymentOnBehalfShareMessage from payOther and the current user and hands
 * it to VipForwardActivity. The countdown is cancelled in onDestroy.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.PaymentOnBehalfShareMessage;
import cn.solmenix.im.model.PayByOther;
import cn.solmenix.im.model.PayOther;
import cn.solmenix.im.model.SetWind;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.vip.only_select.VipForwardActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class PayByOtherActivity extends TitleBaseActivity {
    private TextView tv_pay_money;
    private TextView tv_pay_time;
    private ImageView iv_pic;
    private TextView tv_detail;
    private TextView tv_price_detail;
    private TextView tv_price_num;
    private TextView tv_pay_tips1;
    private TextView tv_pay_tips2;
    private TextView tv_pay_tips3;
    private TextView tv_pay_tips4;
    private TextView tv_send_friends;
    private String orderNum;
    private ArrayList<SetWind.ResultBean> resultBeans = new ArrayList<>();
    private PayByOther.ResultBean payOther = new PayByOther.ResultBean();
    private PayOther sharePayOther = new PayOther();
    private PayOther payT = new PayOther();
    /**
     * Set by startCountdown and cancelled in onDestroy, so no tick runs after the screen is
     * destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Share message built on each share click; it is a field so the forward code after the try
     * block can use it.
     */
    private MessageContent messageCTextMessageontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_by_other);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    public enum TimeFormat {
        HMS_ALWAYS,   // 00:05:03  -> 始终显示时分秒
        HMS_AUTO,     // 5:03      -> 不足一小时显示分:秒，超过一小时显示时:分:秒
        HMS_COLON,    // 5h 3m 20s -> 用字母缩写
        MINUTES_ONLY  // 6 min     -> 把秒数换算成分钟（向上取整）
    }

    /** 格式化时间 */
    public static String formatSeconds(long totalSeconds, TimeFormat format) {
        // Splits the clamped seconds into hours, minutes and seconds and formats them in the
        // chosen style. For 3803 seconds (1 h, 3 m, 23 s), HMS_ALWAYS gives "01:03:23", HMS_AUTO
        // "1:03:23" and HMS_COLON "1h 3m 23s"; for 303 seconds HMS_AUTO gives "5:03". HMS_COLON
        // keeps the minutes once hours are shown, so 3600 gives "1h 0m 0s", while 20 gives just
        // "20s".
        totalSeconds = Math.max(totalSeconds, 0); // 防止负数
        long h = totalSeconds / 3600;
        long m = (totalSeconds % 3600) / 60;
        long s = totalSeconds % 60;

        switch (format) {
            case HMS_ALWAYS:
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
            case HMS_AUTO:
                if (h > 0) {
                    return String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s);
                } else {
                    return String.format(Locale.getDefault(), "%d:%02d", m, s);
                }
            case HMS_COLON:
                StringBuilder sb = new StringBuilder();
                if (h > 0) sb.append(h).append("h ");
                if (m > 0 || h > 0) sb.append(m).append("m ");
                sb.append(s).append("s");
                return sb.toString();
            case MINUTES_ONLY:
                // Adding 59 before dividing rounds up: 301 s gives 360 / 60 = 6, while 300 s gives
                // 359 / 60 = 5.
                long minutes = (totalSeconds + 59) / 60; // 向上取整
                return String.format(Locale.getDefault(), "%d min", minutes);
            default:
                // 默认显示 分:秒
                return String.format(Locale.getDefault(), "%02d:%02d", m, s);
        }
    }


    /**
     * 开始倒计时
     */
    public void startCountdown(String countdownTime) {
        // The text must hold whole seconds; a null or non-numeric value makes parseInt throw
        // NumberFormatException. Ticks come every 1000 ms.
        long totalTime = Integer.parseInt(countdownTime) * 1000;
        countDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the partial second: 299,500 ms left becomes 299 s, shown
                // as "4:59".
                long seconds = millisUntilFinished / 1000;
                String countdownText = formatSeconds(seconds, TimeFormat.HMS_AUTO);
                tv_pay_time.setText("剩余时间付款:" + countdownText);
            }

            @Override
            public void onFinish() {
                tv_pay_time.setText("订单已超时，请重新发起");
            }
        }.start();
    }

    /**
     * Fetches the help-pay rule for orderNum into payOther, the holder passed as the last
     * argument. The success callback fills every view from payOther and starts the countdown from
     * its time value. It calls methods on getGoods() and getWithdrawalDTO(), so both must be
     * present in the loaded rule.
     */
    private void initData() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("orderNum",orderNum);
        OkHttp3Utils.doPostJsonT(PayByOtherActivity.this, "/quickly_sell/get_help_pay_rule", stringStringHashMap, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                tv_pay_money.setText(payOther.getPayMoney());
                startCountdown(payOther.getTime());
                Glide.with(PayByOtherActivity.this).load(payOther.getImg()).into(iv_pic);
                // Shows the raw time value; the countdown's next tick replaces it with the
                // formatted remaining time.
                tv_pay_time.setText("剩余付款时间：" + payOther.getTime());
                tv_detail.setText(payOther.getGoods().getContent());
                tv_price_num.setText("X" + payOther.getPayNum());
                tv_price_detail.setText( payOther.getGoods().getGoodsPrice() + "");
                tv_pay_tips1.setText("代付说明：");
                tv_pay_tips2.setText(payOther.getWithdrawalDTO().getContent1());
                tv_pay_tips3.setText(payOther.getWithdrawalDTO().getContent2());
                tv_pay_tips4.setText(payOther.getWithdrawalDTO().getContent3());
            }
        }, payOther);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and reads orderNum from the intent, which initData posts, so onCreate must
     * run this first.
     */
    private void initView() {
        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        iv_pic = findViewById(R.id.iv_pic);
        tv_detail = findViewById(R.id.tv_detail);
        tv_price_detail = findViewById(R.id.tv_price_detail);
        tv_price_num = findViewById(R.id.tv_price_num);
        tv_pay_tips1 = findViewById(R.id.tv_pay_tips1);
        tv_pay_tips2 = findViewById(R.id.tv_pay_tips2);
        tv_pay_tips3 = findViewById(R.id.tv_pay_tips3);
        tv_pay_tips4 = findViewById(R.id.tv_pay_tips4);
        tv_send_friends = findViewById(R.id.tv_send_friends);

        Intent intent = getIntent();
        orderNum = intent.getStringExtra("orderNum");
        getTitleBar().setTitle("代付");
        getTitleBar().setOnBtnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_send_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh PayOther from the current user's nickname and account plus the
                // order number, amount, image and goods id, count and price copied from payOther.
                // It then serializes this to JSON with Jackson and wraps the JSON in a
                // PaymentOnBehalfShareMessage.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    sharePayOther = new PayOther();
                    sharePayOther.setContent(netUserCache.getUserCache().getNickname());
                    sharePayOther.setOrderNum(payOther.getOrderNum());
                    sharePayOther.setStAccount(netUserCache.getUserCache().getStAccount());
                    PayOther.ExtraBean extra = new PayOther.ExtraBean();
                    PayOther.ExtraBean.GoodsBean goodsBean = new PayOther.ExtraBean.GoodsBean();
                    extra.setPayMoney(payOther.getPayMoney());
                    goodsBean.setId(payOther.getGoods().getId());
                    goodsBean.setGoodsNum(payOther.getGoods().getGoodsNum());
                    goodsBean.setGoodsPrice(payOther.getGoods().getGoodsPrice());
                    extra.setGoods(goodsBean);
                    extra.setImg(payOther.getImg());
                    sharePayOther.setExtra(extra);
                    String s = mapper.writeValueAsString(sharePayOther);
                    System.out.println(s);
                    messageCTextMessageontent = PaymentOnBehalfShareMessage.obtain(netUserCache.getUserCache().getNickname(), s , payOther.getOrderNum(),netUserCache.getUserCache().getStAccount());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The content goes into a one-element message list that is passed to
                // VipForwardActivity under "forward_message_list" with three flags, started for
                // result with request code 1000.
                Message message = Message.obtain("", Conversation.ConversationType.NONE, messageCTextMessageontent);
                ArrayList<Message> messages = new ArrayList<>();
                Intent intent = new Intent(PayByOtherActivity.this, VipForwardActivity.class);

                messages.add(message);
                intent.putParcelableArrayListExtra("forward_message_list", messages);
                intent.putExtra("enable_toast", false);
                intent.putExtra("forward_use_sdk", false);
                intent.putExtra("isOK", true);
                startActivityForResult(intent, 1000);
            }
        });

    }


}
