// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.feature.destruct;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/** Burn-after-reading plugin: not part of this build, so a click only closes the panel. */
public class DestructPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_lock_lock);
    }

    @Override
    public String obtainTitle(Context context) {
        return "阅后即焚";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        extension.collapseExtension();
    }
}
