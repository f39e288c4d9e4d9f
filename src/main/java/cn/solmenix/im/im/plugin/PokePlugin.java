/*
 * Supplies the plugin panel with a fixed title and no icon, holds no state, and starts nothing
 * when tapped.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/**
 * "戳一戳" 插件，由 PokeExtensionModule 提供。应用里没有戳一戳消息类型，点击只收起扩展栏。
 */
public class PokePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        // Returns null, so the entry has no drawable of its own.
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        return "戳一戳";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // Ignores the fragment and the index; the extension panel is the only object acted on.
        extension.collapseExtension();
    }

    /**
     * Empty, because onClick launches no activity that could report back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
