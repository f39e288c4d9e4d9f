// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;

/** One entry of the input panel's plugin bar. */
public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /** index: the plugin's position in the bar. */
    void onClick(Fragment currentFragment, RongExtension extension, int index);

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
