/*
 * Receives payment results from the WeChat open SDK and turns each one into a success or failure
 * broadcast. onCreate passes the intent to the shared API only when WXManager has one, and
 * otherwise shows a toast. onResp acts only on pay-command responses.
 */
package cn.solmenix.im.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付的结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WXManager.getInstance().getWXAPI()!=null){
            WXManager.getInstance().getWXAPI().handleIntent(getIntent(), this);
        }else
            ToastUtils.showToast("微信 API 未正确初始化");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay-command responses are handled and finished here.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent i = new Intent();
            // Only errCode 0 sends the success action. Error (-1), user cancel (-2) and every
            // other code send the same failure action.
            switch (baseResp.errCode) {
                case 0:
                    i.putExtra("state",1);
                    WXPayEntryActivity.this.sendBroadcast(new Intent("微信支付成功广播标识"));
                    break;
                case -1:
                    i.putExtra("state",0);
                    WXPayEntryActivity.this.sendBroadcast(new Intent("微信支付失败广播标识"));
                    break;
                case -2:
                    i.putExtra("state",0);
                    WXPayEntryActivity.this.sendBroadcast(new Intent("微信支付失败广播标识"));
                    break;
                default:
                    i.putExtra("state",0);
                    WXPayEntryActivity.this.sendBroadcast(new Intent("微信支付失败广播标识"));
                    break;
            }

            finish();
        }
    }
}
