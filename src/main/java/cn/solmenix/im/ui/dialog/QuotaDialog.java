/*
 * Modal dialog that shows a withdrawal method's quota explanation, with a close icon that
 * dismisses it. The title and content views are looked up only in onCreate, so showDialog shows
 * the dialog first and binds the method's name and explanation afterwards.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.WithdrawalMethod;

//额度说明弹窗
public class QuotaDialog extends BaseDialog {
    private WithdrawalMethod method;

    private ImageView iv_close;
    private TextView title;
    private TextView content;

    public QuotaDialog(Context context){
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quota_info);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        title = (TextView) findViewById(R.id.tv_dialog_quota_info_title);
        content = (TextView) findViewById(R.id.tv_dialog_auto_content);
    }

    public void showDialog(WithdrawalMethod selectType){
        // Dismissing first lets an already open dialog be shown again with different data.
        this.dismiss();
        try {
            this.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Binding waits until show has succeeded. If show throws, the method is not stored and
        // nothing is bound.
        this.method = selectType;
        bindView();
    }

    private void bindView() {
        title.setText(method.getName() + "额度说明");
        // Each "|" becomes an HTML line break, so "a|b" renders as two lines.
        String s = method.getExplain().replace("|", "<br/>");
        content.setText(Html.fromHtml(s));
    }
}
