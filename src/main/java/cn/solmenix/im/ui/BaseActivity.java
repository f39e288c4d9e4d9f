/*
 * Base for all screens: at creation it applies the saved font scale, loads the logged-in user from
 * NetUserCache and registers itself in a weakly held set of live activities that logout uses to
 * close other pages. It also owns one loading dialog and one progress popup per activity, guarded
 * so repeated show calls do not stack. A main-thread handler delays short-lived loading dialogs,
 * and onDestroy clears it so no delayed dismiss runs after the page is gone.
 */
package cn.solmenix.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.textsize.FontScaleManager;
import cn.solmenix.im.ui.dialog.LoadingDialog;
import cn.solmenix.im.ui.dialog.ProgressStyleDialog;
import cn.solmenix.im.utils.ToastUtils;

/**
 * 所有页面的父 Activity: 当前登录用户缓存, 加载框, 提示, 防连点
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * 未销毁的页面, 退出登录时关闭
     */
    private static final Set<BaseActivity> ACTIVITIES = Collections.newSetFromMap(new WeakHashMap<>());
    public NetUserCache netUserCache;
    /**
     * 同 netUserCache
     */
    public NetUserCache userCache;
    public Gson gson = new Gson();
    /**
     * 当前登录用户, 未登录时为 null
     */
    public NetUser netUser;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingDialog dialog;
    private long dialogCreateTime;
    private BasePopupView proStyDialog;
    private long lastClickTime;

    /**
     * 字体大小设置 (FontSizeSettingActivity) 在页面创建时生效
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Copies the configuration so the system's own object is not changed, then swaps in the
        // effective font scale; resources resolved through the new context use that scale.
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.fontScale = FontScaleManager.getEffectiveFontScale(newBase);
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userCache points to the same object, so both fields are interchangeable.
        netUserCache = new NetUserCache(getApplicationContext());
        userCache = netUserCache;
        // Read once here; a later save to the cache is not reflected in netUser until the activity
        // is recreated.
        netUser = netUserCache.getUserCache();
        ACTIVITIES.add(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed dismiss posted by dismissLoadingDialog, so its runnable never runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ACTIVITIES.remove(this);
    }

    /**
     * 退出登录: 关闭其它所有页面
     */
    public void sendLogoutNotify() {
        // Loops over a snapshot copy, so the weak set can change while activities finish without
        // disturbing the loop.
        for (BaseActivity activity : new ArrayList<>(ACTIVITIES)) {
            if (activity != this) {
                activity.finish();
            }
        }
    }

    /**
     * 重启应用: 清空页面栈, 重新打开启动页, 使字体大小等设置生效
     */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK together with CLEAR_TASK empties the current task before the launch activity
        // starts, so no old page survives with the old settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 状态栏透明, 内容延伸到状态栏下
     */
    public void setStatusBarTransparent() {
        // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the
        // reported insets steady when bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置状态栏颜色
     */
    public void initStatusBarss(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void showToast(String text) {
        ToastUtils.showToast(text);
    }

    public void showToast(int resId) {
        ToastUtils.showToast(resId);
    }

    /**
     * 同一时间只显示一个加载框
     */
    public void showLoadingDialog(String info) {
        // A null inner dialog means show was called but the dialog is not built yet; treating that
        // as showing stops a second dialog in that gap.
        if (dialog != null && (dialog.getDialog() == null || dialog.getDialog().isShowing())) {
            return;
        }
        dialogCreateTime = System.currentTimeMillis();
        dialog = new LoadingDialog();
        dialog.setLoadingInformation(info);
        dialog.show(getSupportFragmentManager(), "loading_dialog");
    }

    public void dismissLoadingDialog() {
        dismissLoadingDialog(null);
    }

    /**
     * 显示不足 500ms 的加载框再停留 1s 后关闭, 避免闪烁
     */
    public void dismissLoadingDialog(Runnable runnable) {
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return;
        }
        // Example: shown at 1000 ms and dismissed at 1300 ms, the 300 ms age is under 500, so it
        // closes at about 2300 ms. The runnable runs before the dismiss in this branch and after
        // it in the other.
        if (System.currentTimeMillis() - dialogCreateTime < 500) {
            handler.postDelayed(() -> {
                if (runnable != null) {
                    runnable.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }, 1000);
        } else {
            dialog.dismiss();
            dialog = null;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 子类可覆盖的加载提示
     */
    protected void showLoading(String message) {
    }

    protected void hideLoading() {
    }

    public void showLoadingDialogNo(String info) {
        showLoadingDialog(info);
    }

    public void dismissLoadingDialogNo(Runnable runnable) {
        dismissLoadingDialog(runnable);
    }

    public void showLoadingDialogNo_15(String info) {
        showLoadingDialog(info);
    }

    public void dismissLoadingDialogNo_15(Runnable runnable) {
        dismissLoadingDialog(runnable);
    }

    /**
     * 不可取消的进度框
     */
    public void showProSty(String title) {
        // The popup ignores back presses and outside touches, so only dismissProSty closes it.
        if (proStyDialog != null && proStyDialog.isShow()) {
            return;
        }
        proStyDialog = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new ProgressStyleDialog(this, title))
                .show();
    }

    public void dismissProSty() {
        if (proStyDialog != null) {
            proStyDialog.dismiss();
            proStyDialog = null;
        }
    }

    public void hideInputKeyboard() {
        closeSoftKeyboard(this);
    }

    //关闭软键盘
    public void closeSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view; with no focused view nothing is hidden.
        View view = activity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 500ms 内的重复点击返回 true
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A fast click does not move lastClickTime, so the window counts from the last accepted
        // click: clicks at 1000, 1300 and 1600 ms give false, true, false.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
