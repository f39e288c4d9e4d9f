/*
 * Collects a logistics company and one tracking number, then posts them with the numbers of every
 * checked order to the fixed /energy/batch_deliver_goods path. The constructor turns the logistics
 * list into the picker's name list. onCreateView builds the picker and its bottom, full-width
 * window and wires the handlers. The confirm handler first drops taps that the host's
 * isFastClick() flags, then validates, gathers the checked orders and posts. On success it
 * broadcasts to its host and then dismisses itself.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.BroadcastUtil;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 合并发货
 */
public class SendGoods_Redeem_MergeDialog extends BaseBottomDialog {
    private OptionsPickerView pvOptions;
    LinearLayout ll_send_goods_type;
    EditText et_order_number;
    Button bt_confirm;
    TextView et_send_type;
    /**
     * Any BaseActivity can host this dialog; it provides isFastClick, the loading dialog, the
     * fragment manager and the broadcast context.
     */
    BaseActivity activity;
    List<LogisticsCode> wList;
    /**
     * Built once in the constructor in wList order, so a picker index selects the same entry in
     * both lists.
     */
    List<String> wStringList = new ArrayList<>();
    LogisticsCode selectLog;
    /**
     * Orders from the host; their isChecked() state is read only when confirm is pressed.
     */
    List<QuicklyOrder> list;
    /**
     * Reset at the start of every confirm, before validation, so earlier attempts leave nothing
     * behind.
     */
    List<String> orderNums=new ArrayList<>();

    public SendGoods_Redeem_MergeDialog(BaseActivity activity,
                                        List<LogisticsCode> wList, List<QuicklyOrder> list) {
        this.activity = activity;
        this.wList = wList;
        this.list = list;
        for (LogisticsCode w : wList
        ) {
            wStringList.add(w.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.dialog_send_goods, null);
        ll_send_goods_type = (LinearLayout) view.findViewById(R.id.ll_send_goods_type);
        et_order_number = (EditText) view.findViewById(R.id.et_order_number);
        bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        et_send_type = (TextView) view.findViewById(R.id.et_send_type);
        //条件选择器
        pvOptions = new OptionsPickerBuilder(view.getContext(), (options1, options2, options3, v) -> {
            // The picked row index options1 selects from both lists. For example, row 1 sets
            // selectLog to wList.get(1) and shows its name in black.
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
        // The picker's dialog window is placed at the bottom, half-dimmed behind and widened to
        // the display width.
        Window window = pvOptions.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.5f);
            ViewGroup vgContent = (ViewGroup) window.findViewById(R.id.content_container);
            vgContent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            ((FrameLayout.LayoutParams) vgContent.getLayoutParams()).leftMargin = 0;
            ((FrameLayout.LayoutParams) vgContent.getLayoutParams()).rightMargin = 0;

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Starting from the window's own attributes keeps everything but the width, which
            // becomes the display's pixel width, such as 1080.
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

                // The fast-click check comes before everything else, so a tap it flags shows no
                // toast and starts no request.
                if (activity.isFastClick()) {
                    return;
                }
                orderNums=new ArrayList<>();
                // The type is checked before the number, and the loading dialog is shown only
                // after both pass.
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

                // The request body holds expressNum, expressName and expressCode plus the
                // orderNums list gathered just below.
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("expressNum", orderNumber);
                param.put("expressName", selectLog.getName());
                param.put("expressCode", selectLog.getCode());
                // Unchecked orders are skipped. With none checked, an empty list is still sent.
                for(QuicklyOrder order:list){
                    if(order.isChecked()){
                        orderNums.add(order.getOrderNum());
                    }
                }
                param.put("orderNums", orderNums);
                // The path is fixed; this dialog takes no theme or status.
                String url1="/energy/batch_deliver_goods";
                OkHttp3Utils.doPostString(activity
                        , url1
                        , param, new OkHttp3Utils.CF() {

                            @Override
                            public void onFail(Call call, Exception e) {
                                // Only the loading dialog is hidden, so the dialog and its input
                                // stay for another try.
                                activity.dismissLoadingDialog();
                            }

                            @Override
                            public void onSuccess(Call call, BaseString response) throws IOException {
                                activity.dismissLoadingDialog();
                                ToastUtils.showToast("发货成功");
                                // Broadcasts before dismissing, the reverse of the merge dialog's
                                // order; the host activity is not finished.
                                sendCustomBroadcast3();
                                SendGoods_Redeem_MergeDialog.this.dismiss();
                            }

                        });
            }
        });
        return view;
    }

    /**
     * Sends the action "RedeemMergeShipmentsActivity_del发货" through BroadcastUtil with an extra
     * "id" of "0".
     */
    private void sendCustomBroadcast3() {
        Intent intent = new Intent();
        intent.putExtra("id", "0");
        BroadcastUtil.sendBroadcast(activity, "RedeemMergeShipmentsActivity_del发货", intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void showDialog() {
        try {
            // Shows under the tag "SendGoodsDialog"; exceptions from show are printed and
            // swallowed rather than passed to the caller.
            show(activity.getSupportFragmentManager(), "SendGoodsDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
