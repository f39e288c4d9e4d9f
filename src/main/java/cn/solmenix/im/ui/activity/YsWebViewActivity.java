package cn.solmenix.im.ui.activity;

/**
 * 协议/隐私政策等网页: 与 WebViewActivity 相同的 "title" / "url"
 */
public class YsWebViewActivity extends WebViewActivity {
}
