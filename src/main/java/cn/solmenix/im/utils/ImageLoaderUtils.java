/*
 * Thin Glide helpers. Three display methods load a URL straight into an ImageView with no
 * placeholder or transformation. saveImage downloads on a new thread, writes a JPEG to the public
 * Pictures folder, asks the media scanner to index it and reports the outcome by toast.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片显示（Glide）与保存到相册
 */
public class ImageLoaderUtils {

    public static void displayUserPortraitImage(String url, ImageView imageView) {
        // Glide.with(imageView) binds the request to the view's host, so the load is cancelled
        // when that host is destroyed.
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void displayGroupPortraitImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void displayUserDescritpionImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 下载图片并保存到相册目录
     */
    public static void saveImage(Context context, Uri uri) {
        // Only the application context is captured, so the worker thread does not hold on to the
        // caller, which may be an Activity.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                // submit().get() blocks until Glide finishes, so this must stay off the main
                // thread; a failed download, like any other exception, lands in the catch.
                Bitmap bitmap = Glide.with(app).asBitmap().load(uri).submit().get();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // The file is named after the current time in milliseconds.
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                // Scanning makes the new file appear in gallery apps without waiting for a system
                // rescan.
                MediaScannerConnection.scanFile(app, new String[]{file.getAbsolutePath()}, null, null);
                // ToastUtils hops to the main thread itself, so it can be called from this worker.
                ToastUtils.showToast("图片已保存到" + file.getAbsolutePath());
            } catch (Exception e) {
                ToastUtils.showToast("保存失败");
            }
        }).start();
    }
}
