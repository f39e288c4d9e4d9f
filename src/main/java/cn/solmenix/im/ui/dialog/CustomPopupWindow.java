/*
 * Bottom popup for entering a refund amount on one order and submitting it. The amount starts as
 * the price passed in, and a text watcher keeps the price field in step with the box, so the
 * confirm handler reads the latest typed text. Confirming checks the amount, closes this popup and
 * opens a yes/no dialog. Only choosing yes posts the order number and amount to the refund
 * endpoint, and a success response finishes the host activity.
 */
package cn.solmenix.im.ui.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CustomPopupWindow extends BottomPopupView {
    /**
     * Holds the current amount text. The constructor seeds it, every edit overwrites it, and
     * confirming reads it and sends it as the refund amount.
     */
    private String price;
    /**
     * Host activity, used for the toast, the confirm dialog and the request, and finished after a
     * successful refund.
     */
    private BaseActivity context;
    private String orderNum;

    public CustomPopupWindow(BaseActivity context,String price,String orderNum) {
        super(context);
        this.context = context;
        this.price = price;
        this.orderNum = orderNum;
    }
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView tv_success = (TextView) findViewById(R.id.tv_success);
        EditText ed_price = (EditText) findViewById(R.id.ed_price);
        ed_price.setBackgroundColor(Color.TRANSPARENT);
//        限制输入类型数字
        ed_price.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Prefills the box with the passed-in price so it can be refunded as is or edited first.
        ed_price.setText(""+price);
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ed_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Replaces the stored amount with the whole current text, so clearing the box
                // leaves an empty string.
                price = editable.toString();
            }
        });
        tv_success.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // an empty or unparsable amount counts as no amount
                double refundMoney;
                // Parsing only validates the amount. For example "12.5" passes, while "" or "."
                // throw and become 0; 0 and negative amounts such as "-3" are then rejected by the
                // check below.
                try {
                    refundMoney = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    refundMoney = 0;
                }
                if(refundMoney<=0){
                    Toast.makeText(context, "请先输入金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This popup closes before the confirmation shows, so choosing no does not return
                // to the amount entry.
                dismiss();
                new XPopup.Builder(context)
                        .asConfirm("", "是否确认退款\n退款后将对订单进入完成状态",
                                "否","是",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("orderNum", orderNum);
                                        // Sends the typed text, not the parsed number, so "012.50"
                                        // goes out exactly as entered.
                                        map.put("refundMoney", price + "");
                                        // The failure callback is empty, so a failed request gives
                                        // no feedback here and the activity stays open.
                                        OkHttp3Utils.doPostString(context, "/quickly_sell/merchant_refund", map, new OkHttp3Utils.CF() {
                                            @Override
                                            public void onFail(Call call, Exception e) {

                                            }

                                            @Override
                                            public void onSuccess(Call call, BaseString baseString) throws IOException {
                                                ToastUtils.showToast("退款成功");
                                                // Closes the screen that opened this popup once the
                                                // server reports success.
                                                context.finish();

                                            }
                                        });
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                }, false,R.layout.confirm_cancel)
                        .show();

            }
        });

    }
    /**
     * These three overrides only delegate to the BottomPopupView defaults for size and animation.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return  super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain img_back, tv_success and ed_price, because initPopupContent
        // looks them up by these ids.
        return R.layout.popup_custom_layout_refund;
    }

}
