/*
 * Shows a centered dialog where a group's distribution ratio is typed as a percentage, such as
 * "25%". The confirm button checks that the text is non-empty, contains a digit and a '%' not in
 * first place, parses to a whole number, and lies between 10 and 100. It then posts the number
 * with groupId to /group/set_ratio and closes the dialog only when the request succeeds.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 例如 10%
 */
public class DistributionPopup extends CenterPopupView {
    private String groupId;
    private Context context;

    public DistributionPopup(@NonNull Context context, String groupId) {
        super(context);
        this.context = context;
        this.groupId = groupId;

    }

    /**
     * Returns true when at least one digit appears anywhere in the string; for example "a%1"
     * passes and "%" fails.
     */
    public boolean containsNumber(String string) {
        return Pattern.matches(".*[0-9].*", string);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        EditText tigName = findViewById(R.id.tv_input_10);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_complete = findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(view -> {
            dismiss();

        });
        // Puts the cursor after any text already in the field.
        tigName.setSelection(tigName.getText().length());
        tv_complete.setOnClickListener(view -> {
            if (StringUtil.isEmpty((tigName.getText()))) {
                ToastUtils.showToast("不能为空");
                return;
            }
            // Rejects text with no digit, text starting with '%', and text with no '%' at all.
            if (!containsNumber(tigName.getText().toString())
                    || tigName.getText().toString().startsWith("%")
                    || !tigName.getText().toString().contains("%")) {
                ToastUtils.showToast("输入错误！");
                return;
            }
            int en;
            try {
                // Every '%' is stripped before parsing; "25%" gives 25, "2%5" also gives 25, and
                // "12.5%" fails and shows the error toast.
                en = Integer.parseInt(tigName.getText().toString().replace("%", ""));
            } catch (NumberFormatException e) {
                ToastUtils.showToast("输入错误！");
                return;
            }
            // Both limits are inclusive, so "10%" and "100%" are accepted and "9%" is rejected.
            if (en < 10 || en > 100) {
                ToastUtils.showToast("最低为10%,最高为100%");
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("groupId", groupId);
            // The ratio is sent as a whole-number percent, not as a fraction.
            map.put("ratio", en);
            OkHttp3Utils.doPostString(context, "/group/set_ratio", map, new OkHttp3Utils.CF() {
                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast("");
                }

                @Override
                public void onSuccess(Call call, BaseString result) throws IOException {
                    ToastUtils.showToast("设置成功");
                    // The outer popup is referenced explicitly from inside the anonymous callback;
                    // a failed request leaves the dialog open.
                    DistributionPopup.this.dismiss();
                }
            });


        });
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.distribution_popup;
    }
}
