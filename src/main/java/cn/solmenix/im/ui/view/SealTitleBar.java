/*
 * Title bar inflated from seal_title_bar, with a left back button, a centre title or search box,
 * and right-side icon and text buttons. By default the back button finishes the host Activity. The
 * clear button empties the search field and then notifies the optional listener. Setters replace
 * these behaviours or reveal the right-side views, and getters hand out the inner views for
 * further changes.
 */
package cn.solmenix.im.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;

/**
 * 标题栏: 左侧返回, 中间标题或搜索框, 右侧图标按钮或文字按钮
 */
public class SealTitleBar extends FrameLayout {

    /**
     * NORMAL shows the title; SEARCH shows the search box in its place.
     */
    public enum Type {
        NORMAL, SEARCH
    }

    public interface OnSearchClearTextClickedListener {
        void onSearchClearTextClicked();
    }

    private LinearLayout headll;
    private TextView btnLeft;
    private TextView tvTitle;
    private ImageView btnRight;
    private TextView tvRight;
    private ImageView collectionSearch;
    private View llSearch;
    private EditText etSearch;
    private TextView tvSearchClear;
    private OnSearchClearTextClickedListener onSearchClearTextClickedListener;

    public SealTitleBar(Context context) {
        this(context, null);
    }

    public SealTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.seal_title_bar, this);
        headll = findViewById(R.id.title_bar_head);
        btnLeft = findViewById(R.id.title_bar_left);
        tvTitle = findViewById(R.id.title_bar_title);
        btnRight = findViewById(R.id.title_bar_right_icon);
        tvRight = findViewById(R.id.title_bar_right_text);
        collectionSearch = findViewById(R.id.title_bar_collection_search);
        llSearch = findViewById(R.id.title_bar_search);
        etSearch = findViewById(R.id.title_bar_search_text);
        tvSearchClear = findViewById(R.id.title_bar_search_clear);
        // 默认返回键关闭当前页面
        btnLeft.setOnClickListener(v -> {
            // Finishes only when the view's context is an Activity; with any other context the
            // click does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        tvSearchClear.setOnClickListener(v -> {
            // Clearing the text also fires any TextWatcher added through
            // addSeachTextChangedListener, before the clear listener runs.
            etSearch.setText("");
            if (onSearchClearTextClickedListener != null) {
                onSearchClearTextClickedListener.onSearchClearTextClicked();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int titleResId) {
        tvTitle.setText(titleResId);
    }

    public void setType(Type type) {
        // Toggles only the title and the search box; the right-side buttons are not affected.
        llSearch.setVisibility(type == Type.SEARCH ? VISIBLE : GONE);
        tvTitle.setVisibility(type == Type.SEARCH ? GONE : VISIBLE);
    }

    public void setRightText(String text) {
        // Once shown, the text button stays visible; no method here hides it again.
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
    }

    public void setOnBtnLeftClickListener(OnClickListener listener) {
        // Replaces the default behaviour of finishing the Activity.
        btnLeft.setOnClickListener(listener);
    }

    public void setOnBtnRightClickListener(OnClickListener listener) {
        // Shows the icon button, keeping whatever image the layout or the overload set.
        btnRight.setVisibility(VISIBLE);
        btnRight.setOnClickListener(listener);
    }

    public void setOnBtnRightClickListener(int imageResId, OnClickListener listener) {
        btnRight.setImageResource(imageResId);
        setOnBtnRightClickListener(listener);
    }

    public void setOnBtnRightClickListener(String text, OnClickListener listener) {
        setRightText(text);
        // The click goes on the text view, not on the icon.
        tvRight.setOnClickListener(listener);
    }

    /**
     * 文字按钮, 带背景和文字颜色(如 "#FFFFFF")
     */
    public void setOnBtnRightClickListener(String text, int backgroundResId, String textColor, OnClickListener listener) {
        setOnBtnRightClickListener(text, listener);
        tvRight.setBackgroundResource(backgroundResId);
        // textColor must be a string Color.parseColor accepts; anything else makes it throw
        // IllegalArgumentException.
        tvRight.setTextColor(Color.parseColor(textColor));
    }

    public void addSeachTextChangedListener(TextWatcher watcher) {
        // Watchers accumulate; each call adds one more.
        etSearch.addTextChangedListener(watcher);
    }

    public void setOnSearchClearTextClickedListener(OnSearchClearTextClickedListener listener) {
        onSearchClearTextClickedListener = listener;
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    public LinearLayout getHeadll() {
        return headll;
    }

    public TextView getBtnLeft() {
        return btnLeft;
    }

    public ImageView getBtnRight() {
        return btnRight;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    /**
     * 收藏页的搜索图标, 默认隐藏
     */
    public ImageView getCollection_search() {
        return collectionSearch;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
