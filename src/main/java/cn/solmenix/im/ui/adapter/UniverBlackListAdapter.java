/*
 * A ListView adapter over a private, adapter-owned list of UniverBlackList.ResultBean. It renders
 * each entry's name and portrait in a UserInfoItemView and draws a divider under every row except
 * the last. updateData copies new entries into that list and notifies the view; a null argument
 * leaves the current contents in place.
 */
package cn.solmenix.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.solmenix.im.R;
import cn.solmenix.im.model.UniverBlackList;
import cn.solmenix.im.ui.view.UserInfoItemView;
import cn.solmenix.im.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class UniverBlackListAdapter extends BaseAdapter {
    private final List<UniverBlackList.ResultBean> data = new ArrayList<>();

    @Override
    public int getCount() {

        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so IDs do not follow entries when updateData reorders or
        // replaces them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UniverBlackList.ResultBean item = data.get(position);
        // A recycled row is reused as is; only a missing row triggers inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_black_list, parent, false);
        }
        // This cast requires item_black_list's root view to be a UserInfoItemView.
        UserInfoItemView blackListItemView = (UserInfoItemView) convertView;
        blackListItemView.setName(item.getName());
        ImageLoaderUtils.displayUserPortraitImage(item.getPortraitUri(), blackListItemView.getHeaderImageView());
        // With 3 entries, positions 0 and 1 show the divider and position 2 hides it. It is set in
        // both branches because rows are recycled.
        if (position != getCount() - 1) {
            blackListItemView.setDividerVisibility(View.VISIBLE);
        } else {
            blackListItemView.setDividerVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The entries are copied into the same list instance rather than the reference being kept. An
     * empty list clears all rows, while null changes nothing.
     */
    public void updateData(List<UniverBlackList.ResultBean> blackList) {
        if (blackList == null) {
            return;
        }
        data.clear();
        data.addAll(blackList);
        notifyDataSetChanged();
    }
}
