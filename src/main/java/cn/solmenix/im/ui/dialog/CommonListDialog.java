/*
 * Bottom sheet that lists caller-supplied strings plus a trailing cancel entry and reports which
 * row was picked. setList copies the items and appends the cancel label. onCreateView builds the
 * adapter over that list, hides the title when none was given, and attaches a vertical layout.
 * Tapping any row closes the sheet, but only rows before the last are passed to the CreateListen
 * given to the constructor.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.CommonStringAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonListDialog extends BaseBottomDialog {
    RecyclerView recyclerView;
    TextView titleTv;
    CommonStringAdapter adapter;
    /**
     * Holds the caller's items followed by one cancel label, so item indices match row positions.
     */
    List<String> list = new ArrayList<>();
    Context context;
    CreateListen createListen;
    String title;

    /**
     * A null title hides the title view; the listener receives picks.
     */
    public CommonListDialog(Context that, CreateListen ct, String t) {
        context = that;
        createListen = ct;
        title = t;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list_common, null);
        recyclerView = view.findViewById(R.id.rc_commont_list);
        titleTv = view.findViewById(R.id.tv_list_commont);
        adapter = new CommonStringAdapter(list, context, new CommonStringAdapter.ClickInterface() {
            @Override
            public void clickItem(int position) {
                // the last entry is the appended cancel item
                if (position == list.size() - 1) {
                    CommonListDialog.this.dismiss();
                } else {
                    // With setList(["A","B"]) the list is A, B, cancel; tapping row 0 forwards 0,
                    // tapping row 2 only dismisses.
                    createListen.clickItem(position);
                    CommonListDialog.this.dismiss();
                }

            }
        });
        // Only null hides the title; an empty string still shows an empty title view.
        if (title == null) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Delegates unchanged to the base bottom dialog.
        return super.onCreateDialog(savedInstanceState);
    }

    public void setList(List<String> l) {
        // Clearing first makes repeated calls replace the items rather than add to them, so there
        // is only one cancel entry.
        list.clear();
        for (String s : l) {
            list.add(s);
        }
        list.add("取消");
        // Before onCreateView the adapter is null; the filled list is then used when the adapter
        // is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface CreateListen {
        void clickItem(int position);
    }
}
