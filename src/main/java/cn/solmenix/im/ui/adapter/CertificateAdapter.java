/*
 * Shows a list of certificate images. Each row is inflated from item_certificate into a
 * CertificateHolders, and binding hands the entry's image value to Glide to load into that row's
 * ImageView.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.CertificateModel;

import com.bumptech.glide.Glide;

import java.util.List;

public class CertificateAdapter extends RecyclerView.Adapter<CertificateHolders> {

    private Context context;
    private List<CertificateModel.ResultBean> groupList;

    public CertificateAdapter(List<CertificateModel.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public CertificateHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply layout params for the root
        // from the XML.
        View view = View.inflate(context, R.layout.item_certificate, null);
        CertificateHolders myholder = new CertificateHolders(view);
        return myholder;
    }


    @Override
    public void onBindViewHolder(final CertificateHolders holder, final int position) {
        // Glide loads asynchronously, and a new load into the same ImageView replaces the earlier
        // request for that view.
        Glide.with(context).load(groupList.get(position).getImage()).into(holder.iv_certificate);
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
