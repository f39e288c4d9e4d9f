// Stand-in for the Matisse library: the options of the pick in progress, read by MatisseActivity.
package com.zhihu.matisse;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {
    static SelectionSpec current = new SelectionSpec();
    public Set<MimeType> mimeTypes = MimeType.ofAll();
    public int maxSelectable = 1;
    public OnSelectedListener onSelectedListener;
    public final List<Filter> filters = new ArrayList<>();

    public static SelectionSpec get() {
        return current;
    }
}
