/*
 * Asks the server whether the user holds a permission, then opens one of two verification-code
 * screens. checkBanding shows a progress indicator, posts type 2 to /user/isPermission, and
 * dismisses the indicator in both the failure and the success callback. On success it reads the
 * ResultBean it passed into the request. It starts RequestCodeActivity_New when isIsPermission()
 * is true, and otherwise RequestCodeActivity.
 */
package cn.solmenix.im.model.intent_util;

import android.content.Intent;

import cn.solmenix.im.model.Banding;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.RequestCodeActivity;
import cn.solmenix.im.ui.activity.RequestCodeActivity_New;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class IntentUtilX {

//    查询权限后打开对应的验证码页面
    public static void checkBanding(BaseActivity context) {
        context.showProSty("加载中");
        // This same instance is handed to doPostJsonT as its last argument and read in onSuccess.
        // It is never reassigned, which lets the anonymous callback capture it.
        Banding.ResultBean banding = new Banding.ResultBean();
        final HashMap<String, String> map = new HashMap<>();

        map.put("type", "2");
        OkHttp3Utils.doPostJsonT(context, "/user/isPermission", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                context.dismissProSty();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                context.dismissProSty();

                // Both branches put the same extras, actionType 3 and interfaceType 201; only the
                // target activity differs.
                if(banding.isIsPermission()){
                    Intent intent =   new Intent(context, RequestCodeActivity_New.class);
                    intent.putExtra("actionType",3);
                    intent.putExtra("interfaceType",201);
                    context.startActivity(intent);
                }else{
                    Intent intent =   new Intent(context, RequestCodeActivity.class);
                    intent.putExtra("actionType",3);
                    intent.putExtra("interfaceType",201);
                    context.startActivity(intent);
                }

            }
        }, banding);


    }
}
