/*
 * Converts a bitmap's ARGB pixels to a row-major grey array once, in the constructor, and zxing
 * then reads that array a row at a time or whole.
 */
package cn.solmenix.im.utils.qrcode.barcodescanner.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Bitmap 的亮度数据，供 zxing 识别
 */
public class BitmapLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[getWidth() * getHeight()];
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        luminances = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Grey is (R + 2G + B) / 4 with alpha dropped; white gives (255 + 510 + 255) / 4 =
            // 255.
            luminances[i] = (byte) ((((p >> 16) & 0xff) + 2 * ((p >> 8) & 0xff) + (p & 0xff)) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        // Row y starts at offset y * width, and a y outside 0 to height - 1 makes arraycopy throw.
        System.arraycopy(luminances, y * getWidth(), row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, not a copy, so callers must not modify it.
        return luminances;
    }
}
