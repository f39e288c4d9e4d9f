/*
 * Writes a Bitmap as a full-quality JPEG into the shared public Pictures folder and returns its
 * absolute path, or null when opening or writing the file throws IOException.
 */
package cn.solmenix.im.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 存为 jpg 到公共图片目录，返回文件路径（失败为 null）
     */
    public static String saveBitmapToPublicPictures(Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is not checked; if the folder is missing, the FileOutputStream
        // constructor throws and the method returns null.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A file with the same name already in the folder is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
