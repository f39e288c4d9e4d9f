/*
 * Adds the JieLongPlugin button to the extension panel for group conversations only. It keeps no
 * state. Its lifecycle and message callbacks are empty, and it returns no emoticon tabs.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class JieLongModule implements IExtensionModule {
  @Override
  public void onInit(Context context, String appKey) {

  }

  @Override
  public void onDisconnect() {

  }

  @Override
  public void onReceivedMessage(Message message) {

  }

  @Override
  public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
    // GROUP is the only matching type. PRIVATE or ULTRA_GROUP conversations take the else branch
    // and get null, so this module adds no button there. Every matching call creates a fresh
    // one-plugin list.
    if (conversationType == Conversation.ConversationType.GROUP) {
      List<IPluginModule> pluginModules = new ArrayList<>();
      pluginModules.add(new JieLongPlugin());
      return pluginModules;
    } else {
      return null;
    }
  }

  @Override
  public void onAttachedToExtension(Fragment fragment, RongExtension extension) {

  }

  @Override
  public void onDetachedFromExtension() {

  }

  @Override
  public List<IEmoticonTab> getEmoticonTabs() {
    return null;
  }
}
