/*
 * Shows a bottom sheet of report reasons in a four-column grid and opens a text input dialog for
 * extra remarks when any reason is tapped. initPopupContent builds the dialog, fills the grid from
 * getStrings and links item clicks to showing the dialog plus the soft keyboard. Meanwhile movePop
 * keeps the rl_report container above the keyboard by adjusting its bottom margin on each global
 * layout.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.utils.KeyboardUtil;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

public class EditorPopup extends BottomPopupView {
    private Context context;
    public EditorPopup(Context context) {
        super(context);
        this.context=context;
    }
    private InputEditReportDialog inputEditDialog;
    public void setComment(int fid, String content){}

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // The dialog is created once per content initialization and reused for every reason click;
        // text sent from it is routed to setComment with a fid of 0.
        inputEditDialog = new InputEditReportDialog(context, R.style.InputDialog, "补充说明");
        inputEditDialog.setmOnTextSendListener(new InputEditReportDialog.OnTextSendListener() {
            public void onTextSend(String msg) {
                setComment(0,msg);
            }
        });
        RecyclerView rv_report_reason=(RecyclerView)findViewById(R.id.rv_report_reason);
        RelativeLayout rl_report=findViewById(R.id.rl_report);
        ArrayList<String> reportReasons=getStrings();
        ReportReasonAdapter reportReasonsAdapter=new ReportReasonAdapter(context, reportReasons);
        rv_report_reason.setAdapter(reportReasonsAdapter);
        // Four columns on a vertical grid, so the twelve labels from getStrings fill three rows.
        rv_report_reason.setLayoutManager(new GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false));
        reportReasonsAdapter.notifyDataSetChanged();
        // Registered before any keyboard is shown, so the listener is in place the first time the
        // soft input shrinks the visible frame.
        movePop(rl_report);
        reportReasonsAdapter.setOnItemClickListener(new ReportReasonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is not used; every reason opens the same dialog.
                inputEditDialog.show();
                KeyboardUtil.showSoftInput(context);
            }
        });
    }

    private void movePop(RelativeLayout rl_report) {
        // Runs on every global layout of the tree, so the margin follows the keyboard as it opens
        // and closes. The casts below require rl_report to sit inside a RelativeLayout.
        rl_report.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rl_report.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = rl_report.getRootView().getHeight();
                //计算冒出来的高度
                int heightDifference = screenHeight - r.bottom;
                // 高度差超过根视图高度的15%时认为键盘已弹出
                if (heightDifference > (screenHeight * 0.15)) { // 说明键盘是弹出状态
                    // Example: a root height of 2000 and a visible bottom of 1200 give a
                    // difference of 800, above the 300 threshold, so the container is raised by
                    // 800 pixels; a difference of 100 falls under it and resets the margin to 0.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_report.getLayoutParams();
                    params.bottomMargin = heightDifference;
                    rl_report.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_report.getLayoutParams();
                    params.bottomMargin = 0;
                    rl_report.setLayoutParams(params);
                }

            }
        });
    }

    private static ArrayList<String> getStrings() {
        ArrayList<String> s = new ArrayList<>();
        s.add("政治敏感");
        s.add("低俗色情");
        s.add("攻击辱骂");
        s.add("血腥暴力");
        s.add("广告引流");
        s.add("违法信息");
        s.add("涉嫌诈骗");
        s.add("侵权行为");
        s.add("搬运抄袭");
        s.add("对立引战");
        s.add("虚假谣言");
        s.add("其他");
        return s;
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
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        // Layout inflated as the popup content; it must contain rv_report_reason and rl_report for
        // the lookups in initPopupContent.
        return R.layout.report_bottom_popup;
    }
}
