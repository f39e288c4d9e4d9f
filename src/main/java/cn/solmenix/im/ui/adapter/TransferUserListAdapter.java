/*
 * Creates item_transfer_user rows and counts the list, but leaves all binding to the ItemOnClick
 * callback passed to the constructor, which receives each holder and its position. setList swaps
 * the list reference without notifying, so the caller must trigger a refresh afterwards.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.viewholders.TranListViewHolder;

import java.util.List;

public class TransferUserListAdapter extends RecyclerView.Adapter<TranListViewHolder> {
    private static int COMMON = 1;

    private int type = COMMON;

    private Context context;

    private List list;
    private ItemOnClick itemOnClick;

    public TransferUserListAdapter(Context ct, List userList, ItemOnClick ic) {
        context = ct;
        list = userList;
        itemOnClick = ic;
    }

    /**
     * No notify call is made here, so the RecyclerView keeps showing the old rows until the caller
     * notifies it.
     */
    public void setList(List list) {
        this.list = list;
    }

    @Override
    public TranListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes are not applied from a
        // parent.
        View view = View.inflate(context, R.layout.item_transfer_user, null);
        TranListViewHolder holder = new TranListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TranListViewHolder holder, int position) {
        itemOnClick.bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        int listSize = list == null ? 0 : list.size();
        return listSize;
    }

    /**
     * bindItem is called for every bind, including on reused holders, so the implementation must
     * set every view it changes each time.
     */
    public interface ItemOnClick {
        void bindItem(TranListViewHolder holder, int position);
    }
}
