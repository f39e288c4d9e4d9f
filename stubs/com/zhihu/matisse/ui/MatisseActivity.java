// Stand-in for the Matisse library: lists the device's images (and videos when allowed) from MediaStore; the user ticks up to
// maxSelectable of them (a tick that a filter of the item's type refuses is undone and its reason shown) and "确定" returns
// their Uris and paths as the activity result.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionSpec;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> mimes = new ArrayList<>();
    private final ArrayList<long[]> sizes = new ArrayList<>(); // width, height, bytes
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionSpec spec = SelectionSpec.get();
        // All images are listed whatever the chosen types, and videos only when MP4 is among them;
        // the library shows just the media whose type is in the chosen set.
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (spec.mimeTypes.contains(MimeType.MP4)) load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("确定");
        // This button is always enabled, so an empty pick returns RESULT_OK with empty lists; the
        // library keeps its apply button disabled until something is selected.
        done.setOnClickListener(v -> finishWith(selected(true), selected(false)));
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Items show as bare file paths in a list, without the library's album choice, thumbnail
        // grid or preview.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((p, v, pos, id) -> {
            ArrayList<Uri> u = selected(true);
            String refused = list.isItemChecked(pos) ? refusal(spec, pos) : null;
            if (u.size() > spec.maxSelectable) {
                list.setItemChecked(pos, false);
                Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
            } else if (refused != null) {
                list.setItemChecked(pos, false);
                Toast.makeText(this, refused, Toast.LENGTH_SHORT).show();
            } else if (spec.onSelectedListener != null) {
                spec.onSelectedListener.onSelected(u, selected(false));
            }
        });
        root.addView(done);
        root.addView(list);
        setContentView(root);
    }

    private void load(Uri base) {
        try (Cursor c = getContentResolver().query(base, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(base, c.getLong(0)));
                paths.add(c.getString(1));
                mimes.add(c.getString(2));
                sizes.add(new long[]{c.getLong(3), c.getLong(4), c.getLong(5)});
            }
        } catch (RuntimeException e) {
            // no media store reachable: an empty list
        }
    }

    /** The reason a filter constraining the item's type gives for refusing the item at pos, or null when none does. */
    private String refusal(SelectionSpec spec, int pos) {
        for (Filter f : spec.filters) {
            for (MimeType t : f.constraintTypes()) {
                if (!t.mimeTypeName.equals(mimes.get(pos))) continue;
                long[] s = sizes.get(pos);
                String why = f.filter(mimes.get(pos), (int) s[0], (int) s[1], s[2]);
                if (why != null) return why;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> selected(boolean wantUris) {
        ArrayList<T> out = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) out.add((T) (wantUris ? uris.get(i) : paths.get(i)));
        }
        return out;
    }

    private void finishWith(ArrayList<Uri> u, ArrayList<String> p) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, u);
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, p);
        setResult(RESULT_OK, data);
        finish();
    }
}
