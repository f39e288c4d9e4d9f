/*
 * Shows an about and agreements screen whose onClick maps each view id either to a web page opened
 * in YsWebViewActivity or to another activity. Closing debug mode asks for confirmation, clears
 * the isDebug flag in the "config" preferences and then exits the process. Two helpers build a
 * download dialog for a given file URL and report whether the current user's local database file
 * exists in encrypted or unencrypted form.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.dialog.DownloadAppDialog;
import cn.solmenix.im.utils.DialogWithYesOrNoUtils;

import io.rong.imkit.RongIM;

import java.io.File;

public class InviteActivity extends TitleBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initView();
        initViewModel();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.seal_main_mine_about1);
    }

    private void initViewModel() {
    }

    @Override
    public void onClick(View v) {
        // Each listed id triggers exactly one action, and ids not listed fall through with no
        // effect; most entries only differ in the title and URL handed to toWeb.
        switch (v.getId()) {
            case R.id.siv_about:
                toWeb(getString(R.string.seal_mine_about_rongcloud_web), "https://www.chat-app.example/#/introduction");
                break;
            case R.id.siv_func_introduce:
                toWeb(getString(R.string.seal_mine_about_function_introduce), "http://rongcloud.cn/features");
                break;
            case R.id.siv_rongcloud_web:
                toWeb(getString(R.string.seal_mine_about_rongcloud_web), "www.chat-app.example");
                break;
            case R.id.siv_update_js:
                startActivity(new Intent(InviteActivity.this, AboutSealTalkJsActivity.class));
                break;
            case R.id.siv_update_log:
                toWeb(getString(R.string.seal_mine_about_update_log), "http://www.rongcloud.cn/changelog");
                break;
            case R.id.siv_yinsi:
                toWeb(getString(R.string.seal_mine_about_yinsi), "https://www.chat-app.example/userprivacy");
                break;
            case R.id.siv_update_zy:
                toWeb(getString(R.string.seal_mine_about_rongcloud_web), "https://www.chat-app.example/complaints");
                break;
            case R.id.siv_sdk_version:
                showStartDebugDialog();
                break;
            case R.id.siv_close_debug_mode:
                showCloseDialog();
                break;
            case R.id.siv_debug_go:
                toSetting();
                break;
            case R.id.tv_xy1:
                toWeb("商家入驻协议","https://www.chat-app.example/takeAway");
                break;
            case R.id.tv_xy2:
                toWeb("门铃群服务协议","file:///android_asset/GroupPay.html");
                break;
            case R.id.tv_xy3:
                toWeb("隐私保护指引","https://www.chat-app.example/userprivacy");
                break;
            case R.id.tv_xy4:
                toWeb("软件许可协议","https://www.chat-app.example/service");
                break;
            case R.id.tv_xy5:
                startActivity(new Intent(InviteActivity.this, CertificateInfoActivity.class));
                break;
            case R.id.tv_xy6:
                toWeb("关于我们","https://www.chat-app.example/");
                break;
        }
    }

    private void toSetting() {
        startActivity(new Intent(InviteActivity.this, SealTalkDebugTestActivity.class));
    }

    /**
     * Title and URL travel to the web screen as the string extras "title" and "url", so both are
     * required for each call.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(InviteActivity.this, YsWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void showStartDebugDialog() {
    }

    private void showCloseDialog() {
        DialogWithYesOrNoUtils.getInstance()
                .showDialog(InviteActivity.this, getString(R.string.setting_close_debug_promt), new DialogWithYesOrNoUtils.DialogCallBack() {

                    @Override
                    public void executeEvent() {
                        // commit() writes synchronously, so the false flag reaches storage before
                        // System.exit(0) ends the process; an asynchronous apply() could be lost
                        // when the process dies.
                        SharedPreferences.Editor edit = getSharedPreferences("config", MODE_PRIVATE).edit();
                        edit.putBoolean("isDebug", false);
                        edit.commit();
                        System.exit(0);
                    }

                    @Override
                    public void executeEditEvent(String editText) {

                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {

                    }
                });
    }

    /**
     * Wraps fileUrl in an arguments Bundle and shows the dialog under the tag "download_dialog".
     */
    private void showDownloadDialog(String fileUrl) {
        DownloadAppDialog downloadDialog = new DownloadAppDialog();
        Bundle args = new Bundle();
        args.putString("https://dowload.solmenix.com/apk/menling1.1.6.apk",fileUrl);
        downloadDialog.setArguments(args);
        downloadDialog.show(getSupportFragmentManager(), "download_dialog");
    }


    /**
     * 检查当前用户的本地数据库文件是否加密
     */
    private String stringForDbEncrypted() {
        String currentUserId = RongIM.getInstance().getCurrentUserId();
        String appKey = "YOUR_RONG_APP_KEY";
        String dbName = "storage";
        // When either value is empty, the returned message includes both, which shows which one is
        // missing.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(currentUserId)) {
            return "db异常：Appkey：" + appKey + "，UserId：" + currentUserId;
        }
        File f = getApplicationContext().getFilesDir();
        if (!f.exists()) {
            return "db异常：数据库文件夹不存在";
        }
        // The encrypted name is checked first: for user u1 it looks for
        // <filesDir>/<appKey>/u1/storage.db, then for the same path without ".db"; if both files
        // exist, the result is reported as encrypted.
        String dbUri = f.getAbsolutePath() + "/" + appKey + "/" + currentUserId + "/" + dbName + ".db";
        File db = new File(dbUri);
        if (db.exists()) {
            return "db:加密";
        } else {
            dbUri = f.getAbsolutePath() + "/" + appKey + "/" + currentUserId + "/" + dbName;
            db = new File(dbUri);
            if (db.exists()) {
                return "db:未加密";
            } else {
                // Neither file name was found, so the message reports that the database file is
                // missing rather than stating an encryption state.
                return "db异常：数据库文件不存在";
            }
        }
    }

}
