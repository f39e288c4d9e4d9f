/*
 * Shows an update prompt built from a Version object: the title carries the new version number,
 * the body shows the release notes, cancel closes the prompt and confirm opens the download URL.
 * The dialog is not cancelable, so it only closes through dismiss, which either ends the process
 * when the update is forced or notifies the DismissListence and closes. setDismissListence must be
 * called before a non-forced dismissal, because dismiss calls the listener without a null check.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Version;

public class NewVersionDialog extends CommonDialog {
    private TextView title;
    private TextView content;
    private Version version;
    private DismissListence dismissListence;

    public void setDismissListence(DismissListence dismissListence) {
        this.dismissListence = dismissListence;
    }

    public interface DismissListence {
        void onDismiss();
    }

    /**
     * build only delegates to getCurrentDialog, so a subclass can override that hook to return a
     * customised dialog.
     */
    public static class Builder {
        //子类设置一些定制配置
        protected NewVersionDialog getCurrentDialog(Version version) {
            NewVersionDialog dialog = new NewVersionDialog(version);
            return dialog;
        }

        public NewVersionDialog build(Version version) {
            return getCurrentDialog(version);
        }
    }

    /**
     * @param version 最新版本信息
     */
    public NewVersionDialog(Version version) {
        this.version = version;
    }

    private Button cancel;
    private Button confirm;


    @Override
    protected View getDialogView() {
        View view = View.inflate(getContext(), R.layout.dialog_new_version, null);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getDialogView();
        title = view.findViewById(R.id.tv_dialog_new_title);
        // For a version string of "2.1" the title reads "发现新版本 v2.1".
        title.setText("发现新版本" + " v" + version.getNewversion());
        content = view.findViewById(R.id.tv_dialog_new_content);
        // Null or empty release notes hide the text view entirely rather than leaving an empty
        // gap.
        if (TextUtils.isEmpty(version.getContent())) {
            content.setVisibility(View.GONE);
        } else {
            // For notes "fix A|fix B" the HTML becomes "fix A<br/>fix B", which Html.fromHtml
            // renders as two lines.
            String content2 = version.getContent();
            //把接口数据中的 | 换成换行
            content2 = content2.replace("|", "<br/>");
            content.setText(Html.fromHtml(content2));
            content.setVisibility(View.VISIBLE);
        }

        cancel = view.findViewById(R.id.bt_dialog_new_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirm = view.findViewById(R.id.bt_dialog_new_confirm);
        // Confirm does not dismiss, so the prompt stays open behind the activity that handles the
        // download link.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(version.getDownloadurl());
                intent.setData(content_url);
                startActivity(intent);

            }
        });
        // Back presses and outside touches are ignored, so the cancel button is the only way into
        // dismiss.
        setCancelable(false);
        return view;
    }

    @Override
    public void dismiss() {
        // An enforce value of 1 terminates the process, so the user cannot keep using the app
        // without updating; any other value calls the listener first and then closes the dialog.
        if (version.getEnforce() == 1) {  //强制更新
            System.exit(0);
        } else {
            dismissListence.onDismiss();
            super.dismiss();
        }
    }

}
