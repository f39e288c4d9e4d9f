/*
 * Shows a dialog with one text field that posts the entered account to the bind endpoint and, on
 * success, closes itself and tells the caller. onCreateView inflates the layout, keeps the views
 * and the host activity, then wires both buttons. The confirm handler checks the input, shows a
 * loading indicator and hands the request to OkHttp3Utils, whose callbacks end the loading state.
 * The listener should be set through setCfInter before a bind can succeed, because onSuccess calls
 * it directly.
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

public class BindZfbDialog extends CommonDialog {
    private Button cancel, confirm;
    private EditText account;
    private Confirm cfInter;

    public void setCfInter(Confirm cfInter) {
        this.cfInter = cfInter;
    }

    /**
     * Host activity, cast in onCreateView; the dialog needs BaseActivity for toasts and the
     * loading indicator, so it must be shown from one.
     */
    private BaseActivity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_bind_zfb, null);
        account = view.findViewById(R.id.ed_bind_zfb);
        cancel = view.findViewById(R.id.dialog_btn_negative);
        confirm = view.findViewById(R.id.dialog_btn_positive);
        context = (BaseActivity) getContext();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindZfbDialog.this.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String a = account.getText().toString();
                // Empty input only shows a toast; no request is sent and the dialog stays open.
                if (StringUtil.isEmpty(a)) {
                    context.showToast("支付宝账户不能为空");
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("account", a);
                    // Shown before the request starts; both callbacks below remove it.
                    context.showLoadingDialog("绑定中");
                    OkHttp3Utils.doPostString(context, "/payment/bind_alipay_account", param, new OkHttp3Utils.CF() {

                        @Override
                        public void onFail(Call call, Exception e) {
                            // On failure only the loading indicator goes away, so this dialog
                            // stays open with the typed account for another try.
                            context.dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(Call call, BaseString baseString) throws IOException {
                            // Order on success: toast, hide loading, close this dialog, then
                            // notify the listener, so the caller reacts after the dialog is gone.
                            context.showToast("绑定成功");
                            context.dismissLoadingDialog();
                            BindZfbDialog.this.dismiss();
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
