package cn.solmenix.im.ui.interfaces;

import com.zhihu.matisse.filter.Filter;

/**
 * 图片选择的尺寸过滤条件: 最小宽高与最大文件大小(字节)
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
}
