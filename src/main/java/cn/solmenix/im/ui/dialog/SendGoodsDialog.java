/*
 * Lets the user pick a logistics company from a wheel picker and type a tracking number for one
 * order, then posts both with the order's number to one of four server paths. The constructor
 * stores the host activity, company list, order, status and theme, and builds the picker's name
 * list. onCreateView builds the views, the picker and its bottom-aligned window, and the two click
 * handlers. Picking a row sets selectLog. Confirm checks that pick and the number, then status
 * chooses between deliver and modify paths and theme chooses the path prefix. On success both this
 * dialog and the host activity close.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.LogisticsCode;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 发货
 */
public class SendGoodsDialog extends BaseBottomDialog {
    /**
     * Built in onCreateView from wStringList and shown only when the logistics-type row is tapped.
     */
    private OptionsPickerView pvOptions;
    LinearLayout ll_send_goods_type;
    EditText et_order_number;
    Button bt_confirm;
    TextView et_send_type;
    BaseActivity activity;
    List<LogisticsCode> wList;
    /**
     * Names taken from wList in the same order, so a picker index also indexes wList. It is filled
     * once in the constructor, so a recreated view never adds duplicate rows.
     */
    List<String> wStringList = new ArrayList<>();
    /**
     * Stays null until a picker row is confirmed, and the confirm button sends nothing while it is
     * null.
     */
    LogisticsCode selectLog;
    QuicklyOrder quicklyOrder;
    Integer status;//1发货 2、8修改
    /**
     * Compared with "energy" to choose the /energy/ paths; any other value uses the /quickly_sell/
     * paths.
     */
    String theme;

    /**
     * The system re-creates a shown dialog through this constructor. It has no order or activity
     * then, so it closes at once in onCreateView.
     */
    public SendGoodsDialog() {
    }

    /**
     * wList must be non-null because the loop reads every entry's name at once. An empty list
     * gives a picker with no rows, and confirm then stops at the logistics-type check.
     */
    public SendGoodsDialog(BaseActivity activity,
                           List<LogisticsCode> wList, QuicklyOrder quicklyOrder, Integer status, String theme) {
        this.activity = activity;
        this.wList = wList;
        this.quicklyOrder = quicklyOrder;
        this.status = status;
        this.theme = theme;
        for (LogisticsCode w : wList
        ) {
            wStringList.add(w.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (activity == null) {
            // Returning null after dismiss gives the fragment no view, so none of the picker or
            // listener setup below runs.
            dismiss();
            return null;
        }
        View view = View.inflate(activity, R.layout.dialog_send_goods, null);
        ll_send_goods_type = (LinearLayout) view.findViewById(R.id.ll_send_goods_type);
        et_order_number = (EditText) view.findViewById(R.id.et_order_number);
        bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        et_send_type = (TextView) view.findViewById(R.id.et_send_type);
        //条件选择器
        pvOptions = new OptionsPickerBuilder(view.getContext(), (options1, options2, options3, v) -> {
            // options1 is the row index in wStringList, which matches wList. Tapping the third
            // name sets selectLog to wList.get(2) and shows that name in black.
            selectLog = wList.get(options1);
            et_send_type.setText(wStringList.get(options1));
            et_send_type.setTextColor(Color.parseColor("#000000"));
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(0xFFFF6767)//确定按钮文字颜色
                .setCancelColor(0xFF999999)//取消按钮文字颜色
                .setTitleBgColor(0xFFF4F4F4)//标题背景颜色
                .setTitleSize(45)//标题文字大小
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0xFF333333)//设置选中项文字颜色
                .setTextColorOut(0xFF999999)
                .setDividerColor(0xFFEEEEEE)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(true)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setLineSpacingMultiplier(1.5f)//间距倍数
                .build();
        pvOptions.setPicker(wStringList);//添加数据
        // Reworks the picker's own dialog window so it sits at the bottom, dims what is behind it
        // by half, and spans the screen.
        Window window = pvOptions.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.5f);
            ViewGroup vgContent = (ViewGroup) window.findViewById(R.id.content_container);
            // Makes the picker's content container fill the window width, wrap its height and
            // stick to the bottom edge with zero side margins.
            vgContent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            ((FrameLayout.LayoutParams) vgContent.getLayoutParams()).leftMargin = 0;
            ((FrameLayout.LayoutParams) vgContent.getLayoutParams()).rightMargin = 0;

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the current attributes first so that only the width changes when they are
            // written back. On a display 1080 pixels wide, lp.width becomes 1080.
            lp.copyFrom(window.getAttributes());
            WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(outMetrics);
            lp.width = outMetrics.widthPixels;//跟全屏对齐
            window.setAttributes(lp);
        }
        ll_send_goods_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //条件选择器
                pvOptions.show();
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type is checked before the tracking number. The loading dialog appears only
                // after both checks pass, so an early return never leaves it showing.
                if (selectLog == null) {
                    ToastUtils.showToast("请选择物流类型");
                    return;
                }
                String orderNumber = et_order_number.getText().toString();
                if (StringUtil.isEmpty(orderNumber)) {
                    ToastUtils.showToast("请输入物流单号");
                    return;
                }
                activity.showLoadingDialog("发货中");
                OrderParam orderParam = new OrderParam();
                orderParam.setOrderNum(quicklyOrder.getOrderNum());
                orderParam.setExpressName(selectLog.getName());
                orderParam.setExpressNum(orderNumber);
                orderParam.setExpressCode(selectLog.getCode());
                // status is unboxed for each comparison. For example, status 8 with theme "energy"
                // posts to /energy/modify_logistics, and status 1 with any other theme posts to
                // /quickly_sell/deliver_goods.
                if (status == 1) {
                    String url1;
                    if(theme.equals("energy")){
                        url1="/energy/deliver_goods";
                    }else{
                        url1="/quickly_sell/deliver_goods";
                    }
                    OkHttp3Utils.doPostString(activity
                            , url1
                            , orderParam, new OkHttp3Utils.CF() {

                                @Override
                                public void onFail(Call call, Exception e) {
                                    // A failure only hides the loading dialog; this dialog stays
                                    // open with its input, so confirm can be pressed again.
                                    activity.dismissLoadingDialog();
                                }

                                @Override
                                public void onSuccess(Call call, BaseString response) throws IOException {
                                    activity.dismissLoadingDialog();
                                    ToastUtils.showToast("发货成功");
                                    // Closes this dialog first and then finishes the host
                                    // activity, so the screen that opened it closes too.
                                    SendGoodsDialog.this.dismiss();
                                    activity.finish();
                                }

                            });
                } else if (status == 2 || status == 8) {
                    String url1;
                    if(theme.equals("energy")){
                        url1="/energy/modify_logistics";
                    }else{
                        url1="/quickly_sell/modify_logistics";
                    }
                    OkHttp3Utils.doPostString(activity
                            , url1
                            , orderParam, new OkHttp3Utils.CF() {

                                @Override
                                public void onFail(Call call, Exception e) {
                                    activity.dismissLoadingDialog();
                                }

                                @Override
                                public void onSuccess(Call call, BaseString response) throws IOException {
                                    activity.dismissLoadingDialog();
                                    ToastUtils.showToast("修改成功");
                                    SendGoodsDialog.this.dismiss();
                                    activity.finish();
                                }

                            });
                }

            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void showDialog() {
        try {
            // Shows under the tag "SendGoodsDialog" in the activity's support fragment manager.
            // Any exception from show is printed and swallowed, so the dialog stays unshown
            // instead of crashing the caller.
            show(activity.getSupportFragmentManager(), "SendGoodsDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
