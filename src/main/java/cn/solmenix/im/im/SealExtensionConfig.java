/*
 * Customises the attachment plugins offered in a conversation's input area, starting from the
 * default list. It reorders that list, then removes entries for conversations with the current
 * user, for two fixed private targets and for ultra groups. Later steps work on the list as
 * earlier steps left it.
 */
package cn.solmenix.im.im;

import android.util.Log;

import cn.solmenix.im.im.plugin.QuicklyPlugin;
import cn.solmenix.im.im.plugin.RedPlugin;
import cn.solmenix.im.im.plugin.TranPlugin;
import cn.solmenix.im.im.utils.AudioPlugin;
import cn.solmenix.im.im.utils.SightPlugin;

import io.rong.callkit.VideoPlugin;
import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;
import io.rong.imkit.feature.destruct.DestructPlugin;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class SealExtensionConfig extends DefaultExtensionConfig {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        // The list from the superclass is edited in place and returned.
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType, targetId);
        IPluginModule image = null;
        IPluginModule sightPlugin = null;
        IPluginModule location = null;
        IPluginModule quicklyPlugin=null;
        IPluginModule audioPlugin = null;
        IPluginModule videoPlugin = null;
        IPluginModule privatePlugin = null;
        IPluginModule redPlugin = null;
        IPluginModule tranPlugin = null;
        // Records specific plugins by type; with duplicates, the last match wins, and an instance
        // matching several types lands only in the first branch.
        for (IPluginModule module : pluginModules) {
            if (module instanceof SightPlugin) {
                sightPlugin = module;
            } else if (module instanceof FilePlugin) {
                location = module;
            }else if (module instanceof AudioPlugin) {
                audioPlugin = module;
            }else if (module instanceof VideoPlugin) {

                videoPlugin = module;
            }else if (module instanceof DestructPlugin) {
                privatePlugin = module;
            }else if (module instanceof RedPlugin) {
                redPlugin = module;
            }else if (module instanceof TranPlugin) {
                tranPlugin = module;
            }else if (module instanceof QuicklyPlugin) {

                quicklyPlugin=module;
            }
        }

        // Moves the sight plugin to index 2, e.g. [A, B, C, Sight, D] becomes [A, B, Sight, C, D].
        if (sightPlugin != null && pluginModules.size() > 1) {
            pluginModules.remove(sightPlugin);
            pluginModules.add(2, sightPlugin);
        }


        // Runs after the sight move, so the file plugin's index 3 is counted against the already
        // reordered list.
        if (location != null && pluginModules.size() > 4) {
            pluginModules.remove(location);
            pluginModules.add(3, location);
        }
        // Moving the quickly plugin to the front shifts the plugins placed at 2 and 3 one slot
        // right when it came from after them.
        if (location != null && quicklyPlugin != null && pluginModules.size() > 12) {
            pluginModules.remove(quicklyPlugin);
            pluginModules.add(0, quicklyPlugin);
            Log.d("fddddddddd",pluginModules.size()+"");
        }
    
        // For a conversation with the current user, call and paid-type plugins are dropped;
        // targetId must be non-null here.
        if(targetId.equals(RongIMClient.getInstance().getCurrentUserId())){

            if(audioPlugin!=null){
                pluginModules.remove(audioPlugin);
            }//音频插件
            if(videoPlugin!=null){
                pluginModules.remove(videoPlugin);

            }//视频插件
            if(privatePlugin!=null){
                pluginModules.remove(privatePlugin);
            }//私密消息
            if(redPlugin!=null){
                pluginModules.remove(redPlugin);
            }//红包
            if(tranPlugin!=null){
                pluginModules.remove(tranPlugin);
            }        }

        // Only the image plugin is kept for these private conversations
        if (Conversation.ConversationType.PRIVATE.equals(conversationType) && ((targetId.equals("IAUrZBTxf") || targetId.equals("NxgwO7nJm")))) {
            // Searches the list as already trimmed above, so an image plugin removed earlier
            // cannot be kept.
            for (int i = 0; i < pluginModules.size(); i++) {
                if (pluginModules.get(i) instanceof ImagePlugin) {
                    image = pluginModules.get(i);
                    break;
                }
            }
            pluginModules.clear();
            if (image != null) {
                pluginModules.add(image);
            }
        }


        // Removing a plugin already gone from the list leaves the list unchanged, so this is
        // harmless after the self-conversation removals.
        if (Conversation.ConversationType.ULTRA_GROUP.equals(conversationType)) {
            if (audioPlugin != null) {
                pluginModules.remove(audioPlugin);
            }
            if (videoPlugin != null) {
                pluginModules.remove(videoPlugin);
            }
        }

        return pluginModules;
    }



}
