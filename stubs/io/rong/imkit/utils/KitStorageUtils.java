// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class KitStorageUtils {
    /** Copies file into the public Pictures (type "image") or Movies folder; true when copied. */
    public static boolean saveMediaToPublicDir(Context context, File file, String type) {
        File dir = Environment.getExternalStoragePublicDirectory("image".equals(type) ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        if (!dir.exists() && !dir.mkdirs()) return false;
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(new File(dir, file.getName()))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
