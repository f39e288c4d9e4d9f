/*
 * Builds a 200 by 200 placeholder avatar: a background picked from five colors by the id's hash,
 * with the first character of the name centered in white. The bitmap is written once to the app
 * cache as a PNG and reused on later calls, and the method returns the file's Uri as a string.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成默认头像：按 id 取底色，画名字首字，存为 png，返回其 file uri
 */
public class RongGenerate {
    private static final int[] COLORS = {0xFFE97FFB, 0xFF00B8D4, 0xFF82B2FF, 0xFFF3DB73, 0xFFF0857C};

    public static String generateDefaultAvatar(Context context, String id, String name) {
        File file = new File(context.getCacheDir(), "avatar_" + id + ".png");
        // The cache is keyed by id only, so once the file exists it is returned unchanged, even if
        // a later call passes a different name.
        if (!file.exists()) {
            int size = 200;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // String.valueOf turns a null id into "null" before hashing; the hash modulo 5 picks
            // the color, so a hash of 12 gives index 2.
            canvas.drawColor(COLORS[Math.abs(String.valueOf(id).hashCode()) % COLORS.length]);
            // A null or empty name leaves the bitmap as plain color.
            String text = name == null || name.isEmpty() ? "" : name.substring(0, 1);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(size / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text size is half the bitmap, and the baseline is shifted by half of ascent plus
            // descent (ascent is negative) to center the glyph: ascent −74 and descent 20 give y =
            // 100 + 27 = 127.
            canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A false result from compress is turned into an IOException, so the same cleanup
                // runs.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("png compress failed");
                }
            } catch (IOException e) {
                // Deleting the partial file keeps the exists check from reusing a broken avatar;
                // null tells the caller that nothing was made.
                file.delete();
                return null;
            }
        }
        return Uri.fromFile(file).toString();
    }
}
