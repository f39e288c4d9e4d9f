/*
 * Holds the single ImageView of a certificate row, looked up once when the row is created so each
 * bind can reuse it.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class CertificateHolders extends RecyclerView.ViewHolder {
    ImageView iv_certificate;

    public CertificateHolders(View itemView) {
        super(itemView);
        iv_certificate = (ImageView) itemView.findViewById(R.id.iv_certificate);
    }
}
