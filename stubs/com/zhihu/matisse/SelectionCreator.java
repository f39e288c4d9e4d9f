// Stand-in for the Matisse library: keeps the pick options in SelectionSpec and starts the picker.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnSelectedListener;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final SelectionSpec spec = new SelectionSpec();

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        spec.mimeTypes = types;
        SelectionSpec.current = spec;
    }

    /**
     * No range check here; the library throws IllegalArgumentException when n is below 1.
     */
    public SelectionCreator maxSelectable(int n) {
        spec.maxSelectable = n;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener l) {
        spec.onSelectedListener = l;
        return this;
    }

    /**
     * These options are dropped here; the library stores each in its selection spec to set up the
     * camera, theme, thumbnails or original size.
     */
    public SelectionCreator countable(boolean b) { return this; }
    public SelectionCreator capture(boolean b) { return this; }
    public SelectionCreator addFilter(Filter f) { spec.filters.add(f); return this; }
    public SelectionCreator captureStrategy(CaptureStrategy s) { return this; }
    public SelectionCreator restrictOrientation(int orientation) { return this; }
    public SelectionCreator thumbnailScale(float scale) { return this; }
    public SelectionCreator imageEngine(ImageEngine engine) { return this; }
    public SelectionCreator theme(int themeId) { return this; }
    public SelectionCreator originalEnable(boolean b) { return this; }
    public SelectionCreator maxOriginalSize(int size) { return this; }
    public SelectionCreator autoHideToolbarOnSingleTap(boolean b) { return this; }

    public void forResult(int requestCode) {
        Intent i = new Intent(matisse.activity, MatisseActivity.class);
        if (matisse.fragment != null) matisse.fragment.startActivityForResult(i, requestCode);
        else matisse.activity.startActivityForResult(i, requestCode);
    }
}
