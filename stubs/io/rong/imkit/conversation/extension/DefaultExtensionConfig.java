// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/** Which plugins the input panel shows: the kit's image and file plugins, then each module's. */
public class DefaultExtensionConfig {
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> list = new ArrayList<>();
        list.add(new ImagePlugin());
        list.add(new FilePlugin());
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> ps = m.getPluginModules(conversationType);
            if (ps != null) list.addAll(ps);
        }
        return list;
    }

    public List<IEmoticonTab> getEmoticonTabs(Conversation.ConversationType conversationType, String targetId) {
        List<IEmoticonTab> list = new ArrayList<>();
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IEmoticonTab> ts = m.getEmoticonTabs();
            if (ts != null) list.addAll(ts);
        }
        return list;
    }
}
