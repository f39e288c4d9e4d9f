/*
 * Asks whether to download. The positive button opens the url found in the arguments with an
 * ACTION_VIEW intent; the negative button just dismisses.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.solmenix.im.R;

/**
 * 下载 App 对话框: 参数中带的下载地址, 点确定用系统浏览器打开
 */
public class DownloadAppDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_confirm, container, false);
        String url = null;
        Bundle args = getArguments();
        if (args != null) {
            // url ends up as the string stored under whichever key the loop visits last. With a
            // single argument that is simply its value, and a non-string value yields null.
            for (String key : args.keySet()) {
                url = args.getString(key);
            }
        }
        final String fileUrl = url;
        ((TextView) view.findViewById(R.id.dialog_tv_content)).setText("是否下载最新版本?");
        view.findViewById(R.id.dialog_btn_negative).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_btn_positive).setOnClickListener(v -> {
            // An empty or missing url skips the intent but still dismisses.
            if (!TextUtils.isEmpty(fileUrl)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
            }
            dismiss();
        });
        return view;
    }
}
