/*
 * Builds the preview of a combined forwarded message entirely in code. It makes a vertical list of
 * text rows inside a ScrollView, one row per inner message of a CombineV2Message read from the
 * fragment arguments under CombinePreviewActivity.KEY_MESSAGE. Each row reads "sender id:
 * content": text messages show their text, and any other message type shows its object name in
 * brackets.
 */
package cn.solmenix.im.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.solmenix.im.ui.activity.CombinePreviewActivity;
import io.rong.imlib.model.Message;
import io.rong.message.CombineV2Message;
import io.rong.message.TextMessage;

/**
 * 合并转发消息的预览: 逐条显示被合并的消息 (发送者: 内容)
 */
public class CombinePreviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 12dp to pixels. At density 3.0 this is 36px, used as the list padding, and half
        // of it (18px) is each row's top and bottom padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        // With no arguments, no message, or content that is not a CombineV2Message, the ScrollView
        // is still returned but holds an empty list.
        Message message = getArguments() == null ? null : getArguments().getParcelable(CombinePreviewActivity.KEY_MESSAGE);
        if (message != null && message.getContent() instanceof CombineV2Message) {
            for (Message item : ((CombineV2Message) message.getContent()).getMessages()) {
                TextView row = new TextView(inflater.getContext());
                row.setPadding(0, padding / 2, 0, padding / 2);
                // 文字消息显示原文, 其它消息显示其类型
                String content = item.getContent() instanceof TextMessage
                        ? ((TextMessage) item.getContent()).getContent() : "[" + item.getObjectName() + "]";
                row.setText(item.getSenderUserId() + ": " + content);
                list.addView(row);
            }
        }
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(list);
        return scrollView;
    }
}
