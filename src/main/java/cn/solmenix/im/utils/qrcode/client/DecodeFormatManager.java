/*
 * Shared zxing hint map, filled once in the static initializer before any use, that limits
 * decoding to QR codes.
 */
package cn.solmenix.im.utils.qrcode.client;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 识别参数：只识别二维码
 */
public class DecodeFormatManager {
    public static final Map<DecodeHintType, Object> QR_CODE_FORMATS = new EnumMap<>(DecodeHintType.class);

    static {
        QR_CODE_FORMATS.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        // TRY_HARDER spends more time looking for a code.
        QR_CODE_FORMATS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }
}
