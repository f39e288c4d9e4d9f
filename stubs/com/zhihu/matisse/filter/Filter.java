// Stand-in for the Matisse library: base of the app's selection filters; the stand-in picker asks each filter whose types
// hold a ticked item's type whether that item may be picked.
package com.zhihu.matisse.filter;

import com.zhihu.matisse.MimeType;

import java.util.Set;

public abstract class Filter {
    /** The media types this filter constrains. */
    public abstract Set<MimeType> constraintTypes();

    /** Why the item may not be picked, or null when it may. */
    public abstract String filter(String mimeType, int width, int height, long size);
}
