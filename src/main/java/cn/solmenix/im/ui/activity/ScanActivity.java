/*
 * Recognises a QR code from an image the user picks, and routes its text. The picked image is
 * copied to a cache file and decoded by QRCodeUtils. handleQrCode then opens a web page, returns a
 * result to the caller, or hands the text to SealQrCodeUISelector. Extra "fromgdp" decides whether
 * a transfer link opens here or is returned.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.qrcode.SealQrCodeUISelector;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.qrcode.QRCodeUtils;

/**
 * 扫一扫: 从相册选一张二维码图片识别(相机取景是设备部分, 这里没有).
 * GDP 转账链接: "fromgdp" 为 0 时打开网页, 否则以结果码 2001 和 "gdpurl" 返回; 其它内容交给 SealQrCodeUISelector
 */
public class ScanActivity extends TitleBaseActivity {
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    /**
     * Read once in onCreate with default 0; 0 opens a transfer link here, and any other value
     * returns it to the caller.
     */
    private int fromgdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        getTitleBar().setTitle("扫一扫");
        fromgdp = getIntent().getIntExtra("fromgdp", 0);
        findViewById(R.id.tv_scan_album).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri are ignored without a
        // message.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // 先复制到缓存文件再识别
        File file = new File(getCacheDir(), "scan_image");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            // Any failure to open or copy, including a null stream from the resolver, shows the
            // same not-recognised toast.
            ToastUtils.showToast(R.string.zxing_qr_can_not_recognized);
            return;
        }
        handleQrCode(QRCodeUtils.analyzeImage(file.getAbsolutePath()));
    }

    private void handleQrCode(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast(R.string.zxing_qr_can_not_recognized);
        } else if (result.contains("/gdp/transfer?member_getID")) {
            if (fromgdp == 0) {
                Intent i = new Intent(this, AppletWebViewActivity.class);
                i.putExtra("title", "GDPayMall");
                i.putExtra("url", result);
                i.putExtra("applet", "");
                startActivity(i);
            } else {
                Intent data = new Intent();
                data.putExtra("gdpurl", result);
                // The caller receives result code 2001 with extra "gdpurl", not RESULT_OK.
                setResult(2001, data);
            }
            finish();
        } else {
            LiveData<Resource<String>> liveData = new SealQrCodeUISelector(this).handleUri(result);
            liveData.observe(this, new Observer<Resource<String>>() {
                @Override
                public void onChanged(Resource<String> resource) {
                    // SUCCESS closes the scanner, ERROR shows resource.data as the message, and
                    // any other status is ignored.
                    if (resource.status == Status.SUCCESS) {
                        finish();
                    } else if (resource.status == Status.ERROR) {
                        ToastUtils.showToast(resource.data);
                    }
                }
            });
        }
    }
}
