// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import cn.solmenix.im.R;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation's input panel: a text box and send button, a plugin bar listing the plugins the
 * extension config gives (each click calls plugin.onClick(fragment, this, index)) and an emoticon
 * board with the registered modules' tabs.
 */
public class RongExtension extends LinearLayout {
    public interface OnSendListener {
        void onSend(String text);
    }

    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private List<IPluginModule> plugins = new ArrayList<>();
    private OnSendListener sendListener;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rc_stub_extension, this, true);
        findViewById(R.id.rc_stub_send).setOnClickListener(v -> {
            EditText input = getInputEditText();
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text.trim()) || sendListener == null) return;
            input.setText("");
            sendListener.onSend(text);
        });
        findViewById(R.id.rc_stub_plugin_toggle).setOnClickListener(v -> toggle(R.id.rc_stub_plugin_panel));
        findViewById(R.id.rc_stub_emoticon_toggle).setOnClickListener(v -> toggle(R.id.rc_stub_emoticon_panel));
    }

    /** Fills the panel for one conversation and attaches the registered modules to it. */
    public void bindToConversation(Fragment fragment, Conversation.ConversationType type, String targetId, OnSendListener listener) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        this.sendListener = listener;
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onAttachedToExtension(fragment, this);
        DefaultExtensionConfig config = RongExtensionManager.getInstance().getExtensionConfig();
        plugins = config.getPluginModules(type, targetId);
        LinearLayout bar = findViewById(R.id.rc_stub_plugins);
        bar.removeAllViews();
        for (int i = 0; i < plugins.size(); i++) {
            IPluginModule p = plugins.get(i);
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setPadding(16, 16, 16, 16);
            item.setText(p.obtainTitle(getContext()));
            Drawable d = p.obtainDrawable(getContext());
            if (d != null) {
                d.setBounds(0, 0, 96, 96);
                item.setCompoundDrawables(null, d, null, null);
            }
            final int index = i;
            item.setOnClickListener(v -> p.onClick(fragment, this, index));
            bar.addView(item);
        }
        List<IEmoticonTab> tabs = config.getEmoticonTabs(type, targetId);
        LinearLayout tabBar = findViewById(R.id.rc_stub_emoticon_tabs);
        tabBar.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            IEmoticonTab tab = tabs.get(i);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(tab.obtainTabDrawable(getContext()));
            icon.setLayoutParams(new LayoutParams(120, 120));
            final int index = i;
            icon.setOnClickListener(v -> selectTab(tab, index));
            tabBar.addView(icon);
        }
    }

    private void selectTab(IEmoticonTab tab, int index) {
        ViewGroup pager = findViewById(R.id.rc_stub_emoticon_pager);
        pager.removeAllViews();
        View page = tab.obtainTabPager(getContext(), pager);
        if (page != null) pager.addView(page);
        tab.onTableSelected(index);
        LiveData<String> edit = tab.getEditInfo();
        if (edit != null && fragment != null) {
            edit.observe(fragment.getViewLifecycleOwner(), s -> {
                if (s != null) getInputEditText().getText().append(s);
            });
        }
    }

    private void toggle(int panelId) {
        View panel = findViewById(panelId);
        boolean show = panel.getVisibility() != VISIBLE;
        collapseExtension();
        panel.setVisibility(show ? VISIBLE : GONE);
    }

    public void onDestroy() {
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onDetachedFromExtension();
    }

    /** Forwards an activity result to the plugin that asked for it (request code = index of plugin). */
    public void onActivityPluginResult(int requestCode, int resultCode, android.content.Intent data) {
        // In this stub, every plugin receives every result with the request code passed through
        // unchanged, so each plugin must ignore codes that are not its own. The kit's
        // RongExtension instead sends the result only to the plugin whose position is encoded in
        // the request code.
        for (IPluginModule p : plugins) p.onActivityResult(requestCode, resultCode, data);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return findViewById(R.id.rc_stub_input);
    }

    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    /** Hides the plugin bar and the emoticon board. */
    public void collapseExtension() {
        findViewById(R.id.rc_stub_plugin_panel).setVisibility(GONE);
        findViewById(R.id.rc_stub_emoticon_panel).setVisibility(GONE);
    }
}
