/*
 * Plugin button that opens JieLongActivity for the current conversation. The drawable and title
 * define the button. onClick hands the conversation's target id to the activity and then collapses
 * the extension.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.JieLongActivity;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class JieLongPlugin implements IPluginModule {
  @Override
  public Drawable obtainDrawable(Context context) {
    return context.getResources().getDrawable(R.drawable.jielong_plugin_selector);
  }

  @Override
  public String obtainTitle(Context context) {
    return "接龙";
  }

  @Override
  public void onClick(final Fragment currentFragment, RongExtension extension, int index) {
    Intent intent = new Intent(currentFragment.getActivity(), JieLongActivity.class);
    // The target id is passed under the key chartId, so anything reading the extra has to use that
    // exact spelling.
    intent.putExtra("chartId", extension.getTargetId());
    currentFragment.getActivity().startActivity(intent);
    extension.collapseExtension();
  }

  /**
   * Left empty because onClick starts the activity with startActivity rather than for a result, so
   * no result arrives here.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {

  }
}
