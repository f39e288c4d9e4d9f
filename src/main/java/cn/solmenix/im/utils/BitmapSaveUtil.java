/*
 * Renders a view to a bitmap through ViewCapture, writes it as PNG to the given path after
 * creating the parent directories, and toasts the outcome.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaveUtil {

    /**
     * 把 View 截图存为 png 到指定路径，提示结果
     */
    public static void saveBitmapToSpecificPath(Context context, View view, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // The stream closes on both paths. Only an IOException leads to the failure toast, and
        // PNG, being lossless, ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            ViewCapture.getViewBitmap(view).compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtils.showToast("已保存到" + path);
        } catch (IOException e) {
            ToastUtils.showToast("保存失败");
        }
    }
}
