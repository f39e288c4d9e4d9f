/*
 * Vertical row view that inflates a header image, a name label and a divider into itself, then
 * gives callers the image view to load into, a name setter and control over the divider's
 * visibility.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;

/**
 * 用户信息项: 头像 + 名称 + 底部分隔线
 */
public class UserInfoItemView extends LinearLayout {
    private final ImageView ivHeader;
    private final TextView tvName;
    private final View divider;

    public UserInfoItemView(Context context) {
        this(context, null);
    }

    public UserInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Passing this as root attaches the layout's views directly under this LinearLayout, so
        // the findViewById calls below can find them.
        View.inflate(context, R.layout.view_user_info_item, this);
        ivHeader = findViewById(R.id.iv_user_info_header);
        tvName = findViewById(R.id.tv_user_info_name);
        divider = findViewById(R.id.v_user_info_divider);
    }

    public ImageView getHeaderImageView() {
        return ivHeader;
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
}
