/*
 * Decodes a QR code from an image file: the file is loaded as a bitmap, converted to luminance,
 * binarized and read with the QR-only hints.
 */
package cn.solmenix.im.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;

import cn.solmenix.im.utils.qrcode.barcodescanner.camera.BitmapLuminanceSource;
import cn.solmenix.im.utils.qrcode.client.DecodeFormatManager;

/**
 * 识别图片文件里的二维码
 */
public class QRCodeUtils {

    /**
     * 返回二维码内容，无法识别时为 null
     */
    public static String analyzeImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile gives null for a missing or undecodable file.
        if (bitmap == null) {
            return null;
        }
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))),
                    DecodeFormatManager.QR_CODE_FORMATS).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
