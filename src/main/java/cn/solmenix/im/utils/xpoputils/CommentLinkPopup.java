/*
 * Shows a bottom sheet with one text field whose title, hint, prefilled text and tip and icon
 * state come from the constructor. A text watcher mirrors every edit into the field link, and the
 * two buttons hand that value to the CommentLinkInterface. Confirm passes the current text to
 * sure, while cancel clears it and passes null to cancel. The same class also holds a helper that
 * posts a friend id to the share-count endpoint and toasts the returned value.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.ui.adapter.circle.ExploreCircleAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import io.rong.imkit.widget.RongEditText;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CommentLinkPopup extends BottomPopupView {
    private CommentLinkInterface commentLinkInterface;
    private Conversation.ConversationType conversationType;
    private MessageContent messageCTextMessageontent;
    private final Context context;
    private ExploreCircleAdapter adapter;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_WEB = 4;
    public static final int TYPE_QUICKLY = 5;
    private MainContactsListViewModel viewModel;
    /**
     * Latest field text: empty until prefilled or edited, and null once cancel is pressed.
     */
    private String link = "";
    private int mPosition;
    private int type;

    private List<FriendCircle> mList = new ArrayList<>();
    private String text;
    private String tv_title;
    private boolean visibility;
    private String ed_link;

    /**
     * text prefills the field, tv_title sets the heading, ed_link sets the hint, and visibility
     * true hides the tip and link icon.
     */
    public CommentLinkPopup(Context context, CommentLinkInterface commentLinkInterface, String text, String tv_title, boolean visibility, String ed_link) {
        super(context);
        this.context = context;
        this.commentLinkInterface = commentLinkInterface;
        this.text = text;
        this.tv_title = tv_title;
        this.visibility = visibility;
        this.ed_link = ed_link;
    }

    //可以做很多事情 setupView，设置点击事件
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_complete = findViewById(R.id.tv_complete);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_tips = findViewById(R.id.tv_tips);
        RongEditText ed_link = findViewById(R.id.ed_link);
        ed_link.setHint(this.ed_link);
        tv_title.setText(this.tv_title);
        // INVISIBLE keeps the tip's space in the layout. The false branch puts the link drawable
        // at the start edge of the field.
        if (visibility) {
            tv_tips.setVisibility(View.INVISIBLE);
            ed_link.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            tv_tips.setVisibility(View.VISIBLE);
            ed_link.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.link), null, null, null);
        }
        tv_cancel.setOnClickListener(v -> {
            // link is nulled before the callback, so cancel always receives null rather than the
            // typed text.
            link = null;
            dismiss();
            commentLinkInterface.cancel(link);
        });

        // link is set by hand because the watcher is attached only after this setText. Confirming
        // without editing still returns the prefilled text, and the cursor is placed at its end.
        if (text != null) {
            ed_link.setText(text);
            link = text;
            ed_link.setSelection(link.length());
        }

        ed_link.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit replaces link with the whole current text, so clearing the field
                // yields "".
                link = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_complete.setOnClickListener(v -> {
            // sure gets the value before dismiss; with no prefill and no edit it is "".
            commentLinkInterface.sure(link);
            dismiss();
        });


    }

    //设置限制的最大宽度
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
        return R.layout.comment_link_bottom_popup;
    }

    /**
     * Posts friendId to /circle/set_share_num and reports the outcome by toast. A failure toasts
     * the exception message.
     */
    private void doPostShareSuccess(Integer id) {
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("friendId", id);
        OkHttp3Utils.doPostString(context, "/circle/set_share_num", postParams, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                String share = baseString.getResult();
                // A result of "0" shows nothing; a result of, for example, "5" toasts "能量+5".
                if (!share.equals("0")) {
                    ToastUtils.showToast("能量+" + share);
                }
            }
        });
    }
}
