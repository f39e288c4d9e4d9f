/*
 * Classifies a path as video purely by its extension, compared case-insensitively against a fixed
 * list.
 */
package cn.solmenix.im.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按扩展名判断媒体类型
 */
public class MediaFile {
    private static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "3gp", "3gpp", "3g2", "mkv", "webm",
            "ts", "avi", "flv", "mov", "wmv", "mpeg", "mpg");

    public static boolean isVideoFileType(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        // Only text after the last dot counts, so "clip.final.MP4" gives "mp4" and matches; a path
        // with no dot, or ending in a dot, does not.
        return dot >= 0 && VIDEO.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
