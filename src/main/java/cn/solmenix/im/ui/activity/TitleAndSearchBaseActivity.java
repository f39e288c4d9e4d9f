/*
 * Base activity that adds a single-line search box under the title bar and forwards every text
 * change to the subclass's onSearch. The box is built after TitleBaseActivity.onCreate, so the
 * title bar already exists when the box is added beside it.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 标题栏下方带搜索框的父 Activity, 输入变化时回调 onSearch
 */
public abstract class TitleAndSearchBaseActivity extends TitleBaseActivity {
    private EditText searchTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchTextView = new EditText(this);
        searchTextView.setHint("搜索");
        // Inserted at child index 1 of the bar's parent, which puts the box directly after the bar
        // only when the bar is that parent's first child.
        searchTextView.setSingleLine(true);
        ((ViewGroup) getTitleBar().getParent()).addView(searchTextView, 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clearing the box, so onSearch also receives an
                // empty string.
                onSearch(s.toString());
            }
        });
    }

    public EditText getSearchTextView() {
        return searchTextView;
    }

    /**
     * Called on the UI thread once per change, with no debounce.
     */
    public abstract void onSearch(String keyWord);
}
