// Stand-in for the Matisse library: starts the stand-in picker (MatisseActivity) for a result and reads the chosen Uris / paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    final Activity activity;
    final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> types) {
        return new SelectionCreator(this, types);
    }

    /**
     * A missing extra gives an empty list here and in obtainPathResult, unlike the library, which
     * returns the extra as read, so null.
     */
    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> l = data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
        return l != null ? l : new ArrayList<>();
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> l = data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return l != null ? l : new ArrayList<>();
    }
}
