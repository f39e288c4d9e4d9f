// Stand-in for the Matisse library: the media types a pick may be limited to.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), WEBP("image/webp"), BMP("image/bmp"),
    MP4("video/mp4"), THREEGPP("video/3gpp"), MKV("video/x-matroska"), AVI("video/avi");

    public final String mimeTypeName;

    MimeType(String name) {
        mimeTypeName = name;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, WEBP, BMP);
    }
}
