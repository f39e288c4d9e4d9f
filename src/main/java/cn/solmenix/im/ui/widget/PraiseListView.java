/*
 * Text view that lists likers as one line of clickable names. setDatas builds a spannable string
 * with one click span per user, each reporting its list position, and adds an optional total-count
 * suffix.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.solmenix.im.model.friend.FriendCircleUser;

import java.util.List;

/**
 * 点赞列表: "♥ 昵称1, 昵称2 等N人觉得很赞", 点昵称回调 OnItemClickListener(位置)
 */
public class PraiseListView extends AppCompatTextView {
    private Integer helpNum;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public PraiseListView(Context context) {
        this(context, null);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a link movement method the spans never receive clicks; the transparent highlight
        // hides the press background on a tapped name.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Read only when setDatas builds the text, so it must be set before that call to show up.
     */
    public void setHelpNum(Integer helpNum) {
        this.helpNum = helpNum;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDatas(List<FriendCircleUser> datas) {
        SpannableStringBuilder sb = new SpannableStringBuilder("♥ ");
        for (int i = 0; datas != null && i < datas.size(); i++) {
            if (i > 0) sb.append(", ");
            FriendCircleUser user = datas.get(i);
            // Falls back to the user id when user details are missing or the nickname is empty.
            String name = user.getUsers() == null || TextUtils.isEmpty(user.getUsers().getNickname())
                    ? String.valueOf(user.getUserId()) : user.getUsers().getNickname();
            final int position = i;
            sb.append(name, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onItemClickListener != null) onItemClickListener.onClick(position);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xFF576B95);
                    ds.setUnderlineText(false);
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // For example, names A and B with helpNum 5 give "♥ A, B 等5人觉得很赞"; a null list leaves just
        // the heart and the suffix.
        if (helpNum != null) sb.append(" 等").append(String.valueOf(helpNum)).append("人觉得很赞");
        setText(sb);
    }
}
