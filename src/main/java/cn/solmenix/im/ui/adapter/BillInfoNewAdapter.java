/*
 * Shows bill detail rows in a RecyclerView, each pairing a type label with a content value from a
 * list of BillInfoModel.ResultBean entries. onCreateViewHolder inflates one row layout, whose
 * holder caches two text views and a RelativeLayout. onBindViewHolder fills them by position and
 * hides that layout on the first three rows. A long press on the content text copies it to the
 * system clipboard and shows a toast.
 */
package cn.solmenix.im.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BillInfoModel;
import cn.solmenix.im.utils.ToastUtils;

import java.util.ArrayList;

public class BillInfoNewAdapter extends RecyclerView.Adapter<BillInfoNewAdapter.AboutSealTalkViewHolder> {

    private Context context;
    /**
     * Kept by reference from the constructor, so the row count and content follow whatever this
     * list holds when the RecyclerView asks.
     */
    private ArrayList<BillInfoModel.ResultBean> list;

    public BillInfoNewAdapter(Context context, ArrayList<BillInfoModel.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AboutSealTalkViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_item_new, parent, false);
        return new AboutSealTalkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AboutSealTalkViewHolder holder, int position) {
        final BillInfoModel.ResultBean resultBean = list.get(position);
        holder.tv_type_info.setText(resultBean.getType());
        holder.tv_content_info.setText(resultBean.getContent());
        // Positions 0, 1 and 2 get rl_info GONE and every later position VISIBLE. Both branches
        // must set it because holders are recycled: a holder that showed row 5 and is reused for
        // row 1 has to be hidden explicitly.
        if (position != 0 && position != 1 && position != 2) {
            holder.rl_info.setVisibility(View.VISIBLE);
        }else {
            holder.rl_info.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind. It reads the text from the holder
        // when pressed, so it copies what the row shows at that moment.
        holder.tv_content_info.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Any exception while getting the clipboard service or setting its text is logged
                // and returns false, leaving the long press unconsumed. Success returns true,
                // which consumes the event.
                try {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(holder.tv_content_info.getText().toString());
                    ToastUtils.showToast("已复制到剪切板");
                } catch (Exception e) {
                    Log.e("MyAccountActivityNew", "sAccountSiv long click error: ", e);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AboutSealTalkViewHolder extends RecyclerView.ViewHolder {


        private final TextView tv_content_info;
        private final TextView tv_type_info;

        private final RelativeLayout rl_info;

        public AboutSealTalkViewHolder(View itemView) {
            super(itemView);

            tv_content_info = (TextView) itemView.findViewById(R.id.tv_content_info);
            tv_type_info = (TextView) itemView.findViewById(R.id.tv_type_info);
            rl_info = (RelativeLayout) itemView.findViewById(R.id.rl_info);

        }
    }
}
