package cn.solmenix.im.ui.activity.vip.only_select;

import cn.solmenix.im.ui.activity.ForwardActivity;

/**
 * 卡券分享的转发: 与 ForwardActivity 相同的 "forward_message_list" / "enable_toast" / "forward_use_sdk" / "isOK"
 */
public class VipForwardActivity extends ForwardActivity {
}
