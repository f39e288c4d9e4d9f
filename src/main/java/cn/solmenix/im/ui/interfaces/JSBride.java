/*
 * Object whose callback method is marked for calls from WebView page script. The method opens the
 * scan screen from the owning activity only when it is passed one fixed label; it ignores any
 * other string.
 */
package cn.solmenix.im.ui.interfaces;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.ScanActivity;

public class JSBride {

    private WebView webView;
    private AppletWebViewActivity activity;
    public JSBride(AppletWebViewActivity activity){
        this.activity=activity;
    }

    @JavascriptInterface
    public void callback(String jsonString){
        if (jsonString.equals("扫一扫")){
            Intent intent = new Intent(activity, ScanActivity.class);
            intent.putExtra("fromgdp", 1);
            // The scan result returns to the activity's onActivityResult under request code 2000.
            activity.startActivityForResult(intent, 2000);
        }
    }

}
