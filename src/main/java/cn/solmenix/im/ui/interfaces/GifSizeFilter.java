/*
 * Matisse filter that applies only to GIFs. It rejects an item by returning a message string and
 * accepts it by returning null.
 */
package cn.solmenix.im.ui.interfaces;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import java.util.EnumSet;
import java.util.Set;

/**
 * 图片选择的 GIF 过滤条件: 宽或高小于最小值, 或文件大小(字节)超过最大值的 GIF 不能选
 */
public class GifSizeFilter extends Filter {
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public String filter(String mimeType, int width, int height, long size) {
        // The size check runs first, so a GIF that is both too small and too large reports only
        // the dimension message.
        if (width < mMinWidth || height < mMinHeight) return "图片尺寸过小";
        // The limit is shown in whole units of 1,000,000 bytes by integer division: 5,242,880
        // gives "5M" and 500,000 gives "0M".
        if (size > mMaxSize) return "图片大小不能超过" + mMaxSize / 1000000 + "M";
        return null;
    }
}
