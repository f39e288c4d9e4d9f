package cn.solmenix.im.ui;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import cn.solmenix.im.R;
import cn.solmenix.im.cleandview.CalendarList;
import cn.solmenix.im.cleandview.RotateView;
import cn.solmenix.im.ui.dialog.*;
import cn.solmenix.im.ui.view.*;
import cn.solmenix.im.ui.widget.*;

@RunWith(RobolectricTestRunner.class)
public class TmpSmokeTest {
    @Test
    public void smoke() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        SettingItemView siv = new SettingItemView(a);
        siv.setContent("x"); siv.setValue("v"); assertEquals("v", siv.getValue());
        siv.setChecked(true); assertTrue(siv.isChecked());
        root.addView(siv);
        root.addView(new UserInfoItemView(a));
        PayPwdEditText p = new PayPwdEditText(a);
        AtomicReference<String> got = new AtomicReference<>();
        p.setOnTextFinishListener(got::set);
        root.addView(p);
        new YoungerPwdEditText(a).initStyle(R.drawable.baseline_check_circle_24, 4, 0.33f, android.R.color.black, android.R.color.black, 20);
        root.addView(new SelectableRoundedImageView(a));
        root.addView(new ClearWriteEditText(a));
        ExpandTextView e = new ExpandTextView(a); e.setText("abc"); root.addView(e);
        root.addView(new NineGridView(a));
        root.addView(new SideBar(a));
        DateTimePicker dtp = new DateTimePicker(a); dtp.setDisplayType(new int[]{0,1,2}); root.addView(dtp);
        CustomSwipeRefreshLayout sr = new CustomSwipeRefreshLayout(a);
        CustomProgressDrawable d = new CustomProgressDrawable(a, sr);
        sr.setProgressView(d); sr.setRefreshing(true); sr.setRefreshing(false); root.addView(sr);
        root.addView(new EnergyProgressViewNo(a));
        root.addView(new CalendarList(a));
        RotateView rv = new RotateView(a); rv.setStrName(Arrays.asList("a","b","c")); root.addView(rv);
        root.measure(1000, 1000); root.layout(0,0,1000,1000);
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(1000,1000, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bm));
        PayDialog pd = new PayDialog(a);
        pd.setOnTextFinishListener(got::set);
        pd.show(); pd.setTitle("t");
        CommonDialog cd = new CommonDialog.Builder().setContentMessage("hi").build();
        cd.show(a.getSupportFragmentManager(), "c"); ShadowLooper.idleMainLooper();
        cd.getDialog().findViewById(R.id.dialog_btn_positive).performClick();
        new ClearCacheDialog.Builder().setContentMessage("c").build().show(a.getSupportFragmentManager(), "cc");
        LoadingDialog ld = new LoadingDialog(); ld.setLoadingInformation("l"); ld.show(a.getSupportFragmentManager(), "l");
        SelectPictureBottomDialog.Builder b = new SelectPictureBottomDialog.Builder(); b.build().show(a.getSupportFragmentManager(), "s");
        InputEditDialog ie = new InputEditDialog(a, R.style.InputDialog, "评论"); ie.setHint("h"); ie.show();
        PopupInputCard pc = new PopupInputCard(a); pc.setTitle("t"); pc.show(root, android.view.Gravity.BOTTOM);
        new DownloadAppDialog().show(a.getSupportFragmentManager(), "d");
        ShadowLooper.idleMainLooper();
    }
}
