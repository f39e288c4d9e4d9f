package cn.solmenix.im.ui.activity;

/**
 * 二维码名片: 与 MenLingShareActivity 相同的 "target_id" / "qrcode_display" / "from_id"
 */
public class QrCodeDisplayActivity extends MenLingShareActivity {
}
