/*
 * Shows the same single-field dialog as the account binding dialog, but posts to the combined bind
 * or unbind endpoint and toasts the server's message on success. onCreateView inflates the shared
 * layout, keeps the views and host activity, and wires cancel to dismiss and confirm to validate
 * and send. OkHttp3Utils runs the request, and its callbacks hide the loading indicator; success
 * also closes the dialog and calls the Confirm listener. The listener must be set through
 * setCfInter before a bind can succeed, since onSuccess calls it directly.
 */
package cn.solmenix.im.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class BindZfbDialogNew extends CommonDialog {
    private Button cancel, confirm;
    /**
     * Public, so callers can read or prefill the field once onCreateView has assigned it.
     */
    public EditText account;
    private Confirm cfInter;

    public void setCfInter(Confirm cfInter) {
        this.cfInter = cfInter;
    }

    private BaseActivity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_bind_zfb, null);
        account = view.findViewById(R.id.ed_bind_zfb);
        cancel = view.findViewById(R.id.dialog_btn_negative);
        confirm = view.findViewById(R.id.dialog_btn_positive);
        // Host activity, cast here; showing the dialog from anything other than a BaseActivity
        // fails at this cast.
        context = (BaseActivity) getContext();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindZfbDialogNew.this.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String a = account.getText().toString();
                // Blank input stops here with a toast, and the dialog remains open.
                if (StringUtil.isEmpty(a)) {
                    context.showToast("支付宝账户不能为空");
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("alipayAccount", a);
                    // Sent as a fixed value alongside the account, so this endpoint receives the
                    // same code every time.
                    param.put("interfaceType", "204");
                    context.showLoadingDialog("绑定中");
                    OkHttp3Utils.doPostString(context, "/user/unbind_or_bind", param, new OkHttp3Utils.CF() {

                        @Override
                        public void onFail(Call call, Exception e) {
                            // Failure clears only the loading state; the dialog and its input
                            // remain for a retry.
                            context.dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(Call call, BaseString baseString) throws IOException {
                            // The toast text comes from the server response rather than a fixed
                            // string.
                            context.showToast(baseString.getMessage());
                            context.dismissLoadingDialog();
                            BindZfbDialogNew.this.dismiss();
                            cfInter.confirmCLick();
                        }
                    });
                }


            }
        });
        return view;
    }

    public interface Confirm {
        void confirmCLick();
    }
}
