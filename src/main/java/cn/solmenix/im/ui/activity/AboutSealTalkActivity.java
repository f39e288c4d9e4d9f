package cn.solmenix.im.ui.activity;

/**
 * 关于: 与 InviteActivity 相同的页面(协议、版本说明、更新日志等链接)
 */
public class AboutSealTalkActivity extends InviteActivity {
}
