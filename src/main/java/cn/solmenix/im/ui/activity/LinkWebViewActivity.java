package cn.solmenix.im.ui.activity;

/**
 * 朋友圈分享的链接: 与 WebViewActivity 相同的 "title" / "url"
 */
public class LinkWebViewActivity extends WebViewActivity {
}
