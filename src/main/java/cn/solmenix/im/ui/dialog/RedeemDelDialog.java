/*
 * Centered confirm dialog that changes one goods item's status on the server. The state string
 * ("0", "1" or "2") picks both the question shown and the success toast. The page string picks
 * which broadcast, carrying the item id, tells a list screen to update. Confirming starts the
 * request and closes the dialog at once, and the response callback runs later.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.utils.BroadcastUtil;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class RedeemDelDialog extends CenterPopupView {
    private TextView tv_back;
    private TextView tv_success;
    private TextView tv_title;
    private String id;
    private Context context;
    /**
     * Sent as the status field and also picks the title and toast; values other than "0", "1" and
     * "2" keep the layout's title and show no toast. It must be non-null, since equals is called
     * on it.
     */
    private String state;
    /**
     * Chooses the broadcast after success ("0", "1" or "2"); any other value sends none, and it
     * must be non-null.
     */
    private String page;

    public RedeemDelDialog(Context context, String id, String state, String page) {
        super(context);
        this.context = context;
        this.id = id;
        this.state = state;
        this.page = page;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_success = (TextView) findViewById(R.id.tv_success);
        tv_title = (TextView) findViewById(R.id.tv_title);

        if (state.equals("0")) {
            tv_title.setText("你确定要将其放入仓库吗？");
        } else if (state.equals("1")) {
            tv_title.setText("你确定要上架该商品码？");
        } else if (state.equals("2")) {
            tv_title.setText("你确定要删除该商品吗？");
        }

        initClick();
    }

    private void initClick() {
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_success.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request starts, without waiting for the reply.
                initOkHttp();
                dismiss();
            }
        });
    }

    private void initOkHttp() {
        // Form fields are status and id, both passed as the strings received by the constructor.
        HashMap<String, String> accountMap = new HashMap<String, String>();
        accountMap.put("status", state);
        accountMap.put("id", id);
        OkHttp3Utils.doPostString(context, "/energy/upd_del_energy_goods", accountMap, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                if (state.equals("0")) {
                    ToastUtils.showToast("下架成功");
                } else if (state.equals("1")) {
                    ToastUtils.showToast("上架成功");
                } else if (state.equals("2")) {
                    ToastUtils.showToast("删除成功");
                }
                // Each broadcast carries the id under "id" and differs only in its action name,
                // one per receiving screen.
                if (page.equals("0")) {
                    sendCustomBroadcast();
                } else if (page.equals("1")) {
                    sendCustomBroadcast2();
                } else if (page.equals("2")) {
                    sendCustomBroadcast3();
                }
                // Calls dismiss again, although the confirm click has already dismissed the
                // dialog.
                dismiss();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    private void sendCustomBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        BroadcastUtil.sendBroadcast(context, "GiftsTwoFragment1_del删除", intent);
    }

    private void sendCustomBroadcast2() {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        BroadcastUtil.sendBroadcast(context, "GiftsTwoFragment2_del删除", intent);
    }

    private void sendCustomBroadcast3() {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        BroadcastUtil.sendBroadcast(context, "RedeemGiftsGoodsSelectActivity_del删除", intent);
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
    protected int getImplLayoutId() {
        return R.layout.redeem_del;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
