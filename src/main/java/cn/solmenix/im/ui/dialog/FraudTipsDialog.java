/*
 * A modal dialog that shows a notice's title and content. A touch outside the dialog does not
 * close it, so only the confirm button acts. On confirm, a notice of type 0 ends the whole
 * process. Any other type stores the notice id under "noticeId" through SPUtil and closes the
 * dialog.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.NoticeDTO;
import cn.solmenix.im.utils.sputils.SPUtil;

public class FraudTipsDialog extends Dialog {
    private static final String TAG = "FraudTipsDialog";

    private AppCompatTextView titleTv, tv_content;

    public FraudTipsDialog(Context context, NoticeDTO.ResultBean noticeDTO) {
        super(context, R.style.TipsDialog);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fraud_tips, null, false);
        setContentView(view);
        titleTv = view.findViewById(R.id.tv_tips);
        tv_content = view.findViewById(R.id.tv_content);
        titleTv.setText(noticeDTO.getTitle());
        tv_content.setText(noticeDTO.getContent());
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) stops the process rather than just closing the dialog, so nothing
                // after this runs for type 0.
                if (noticeDTO.getType() == 0) {
                    System.exit(0);
                } else {
                    // The id is saved only for notices that are not type 0.
                    SPUtil.put(context, "noticeId", noticeDTO.getId());
                    dismiss();
                }
            }
        });
    }
}
