/*
 * A stateless panel entry with a fixed title and no icon; tapping it neither inserts a mention nor
 * opens a screen.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/**
 * "@所有人" 插件，由 MentionAllModule 提供，只用于超级群（ULTRA_GROUP），应用不打开超级群；点击只收起扩展栏。
 */
public class MentionAllPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        // No drawable is supplied for this entry.
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        return "@所有人";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // currentFragment and index play no part; the call only folds the extension panel.
        extension.collapseExtension();
    }

    /**
     * Nothing to handle, since no activity is started by this plugin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
