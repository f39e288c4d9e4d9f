// Stand-in for the smarttop address selector: a tab row (chosen levels) over a list of the next level's regions; choosing a
// region with nothing under it reports the whole choice; "关闭" calls the close listener.
package com.smarttop.library.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.manager.AddressDictManager;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector {
    public interface OnDialogCloseListener {
        void dialogclose();
    }

    private final Context context;
    private final AddressDictManager manager = new AddressDictManager();
    private final LinearLayout root, tabs;
    private final ListView list;
    private final List<String[]> chosen = new ArrayList<>();
    private List<String[]> shown;
    private OnAddressSelectedListener listener;
    private OnDialogCloseListener closeListener;
    private int selectedColor = 0xFFE53935, unselectedColor = 0xFF333333;
    private float textSize = 14;

    public AddressSelector(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        tabs = new LinearLayout(context);
        list = new ListView(context);
        root.addView(tabs);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        list.setOnItemClickListener((p, v, pos, id) -> choose(shown.get(pos)));
        showLevel();
    }

    private void choose(String[] region) {
        chosen.add(region);
        if (chosen.size() == 4 || manager.children(region[0]).isEmpty()) {
            if (listener != null) listener.onAddressSelected(
                    new Province(chosen.get(0)[0], chosen.get(0)[1]),
                    chosen.size() > 1 ? new City(chosen.get(1)[0], chosen.get(1)[1]) : null,
                    chosen.size() > 2 ? new County(chosen.get(2)[0], chosen.get(2)[1]) : null,
                    chosen.size() > 3 ? new Street(chosen.get(3)[0], chosen.get(3)[1]) : null);
            chosen.remove(chosen.size() - 1);
        }
        showLevel();
    }

    private void showLevel() {
        shown = manager.children(chosen.isEmpty() ? "" : chosen.get(chosen.size() - 1)[0]);
        List<String> names = new ArrayList<>();
        for (String[] r : shown) names.add(r[1]);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        tabs.removeAllViews();
        for (int i = 0; i <= chosen.size(); i++) {
            final int level = i;
            TextView t = new TextView(context);
            t.setText(i < chosen.size() ? chosen.get(i)[1] : "请选择");
            t.setTextColor(i < chosen.size() ? unselectedColor : selectedColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            t.setPadding(20, 20, 20, 20);
            t.setOnClickListener(v -> {
                while (chosen.size() > level) chosen.remove(chosen.size() - 1);
                showLevel();
            });
            tabs.addView(t);
        }
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setPadding(20, 20, 20, 20);
        close.setOnClickListener(v -> {
            if (closeListener != null) closeListener.dialogclose();
        });
        tabs.addView(close);
    }

    public View getView() {
        return root;
    }

    public AddressDictManager getAddressDictManager() {
        return manager;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener l) {
        listener = l;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener l) {
        closeListener = l;
    }

    public void setTextSize(float size) {
        textSize = size;
        showLevel();
    }

    /** The colours are given as colour resource ids. */
    public void setTextSelectedColor(int color) {
        selectedColor = context.getColor(color);
        showLevel();
    }

    public void setTextUnSelectedColor(int color) {
        unselectedColor = context.getColor(color);
        showLevel();
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(context.getColor(color));
    }

    /**
     * Both overloads do nothing, as this stub draws no indicator under the tabs; the library uses
     * the value to colour its tab indicator.
     */
    public void setIndicatorBackgroundColor(int color) { }
    public void setIndicatorBackgroundColor(String color) { }
}
