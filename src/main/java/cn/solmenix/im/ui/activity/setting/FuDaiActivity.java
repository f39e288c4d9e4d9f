package cn.solmenix.im.ui.activity.setting;

import cn.solmenix.im.ui.activity.WebViewActivity;

/**
 * 分享得福袋: 与 WebViewActivity 相同的 "title" / "url"
 */
public class FuDaiActivity extends WebViewActivity {
}
