/*
 * BaseAdapter for MemberDTO rows, each showing the group nickname or, if that is empty, the member
 * name. The last row is treated as the add entry: a click on it goes to the listener's onAdd and a
 * click on any other row goes to onClick. Callers must therefore put that entry last in the list
 * passed to updateList.
 */
package cn.solmenix.im.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solmenix.im.model.DTO.MemberDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 群禁言成员列表: 最后一行是"添加"行, 点成员回调 onClick, 点添加行回调 onAdd
 */
public class GroupProhibitionAdapter extends BaseAdapter {
    /**
     * Owned list; updateList copies the caller's items into it.
     */
    private final List<MemberDTO> list = new ArrayList<>();
    private OnManagementClickListener listener;

    public interface OnManagementClickListener {
        void onClick(View v, MemberDTO item);

        void onAdd(View v, MemberDTO managementInfo);
    }

    public void setOnManagementClickListener(OnManagementClickListener listener) {
        this.listener = listener;
    }

    public void updateList(List<MemberDTO> data) {
        list.clear();
        // data must not be null, since addAll on null throws, unlike CommonListAdapter.updateData.
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MemberDTO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final MemberDTO item = list.get(position);
        // Falls back to getName when the group nickname is null or empty: nickname "" with name
        // "x" shows "x".
        String name = item.getGroupNickname();
        ((TextView) convertView).setText(TextUtils.isEmpty(name) ? item.getName() : name);
        // A new listener is set on every bind, capturing this position and item, so a recycled
        // view reports the row it now shows.
        convertView.setOnClickListener(v -> {
            // Clicks before setOnManagementClickListener is called are dropped.
            if (listener == null) return;
            // 添加行固定追加在列表末尾
            if (position == list.size() - 1) {
                listener.onAdd(v, item);
            } else {
                listener.onClick(v, item);
            }
        });
        return convertView;
    }
}
