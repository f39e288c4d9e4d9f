/*
 * Shows a permission notice popup built on XPopup's BasePopupView, inflating request_top and
 * filling tv_request_detail with a message that names the permissions passed to the constructor.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.utils.xpoputils.InputEditReportDialog;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;

public class RequestPopup extends BasePopupView {

    private Context context;
    private String permissionNames;

    private InputEditReportDialog inputEditDialog;


    public RequestPopup(Context context, String permissionNames) {
        super(context);
        this.context = context;
        this.permissionNames = permissionNames;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        TextView permissionName = findViewById(R.id.tv_request_detail);
        // The permission names are placed into the sentence exactly as passed, so an empty string
        // leaves nothing before 权限.
        permissionName.setText("当您使用APP时，会在消息、语音聊天、视频聊天时访问" + permissionNames + "权限。"
                + "不授权上述权限，不影响APP其他功能正常使用");

    }

    /**
     * The size-limit and animator overrides only return the base class values.
     */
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
    protected int getInnerLayoutId() {
        return R.layout.request_top;
    }
}
