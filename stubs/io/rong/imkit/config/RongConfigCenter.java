// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.config;

import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.model.UiMessage;

import java.util.ArrayList;
import java.util.List;

/** Kit settings: the message providers of the conversation screen and feature flags. */
public class RongConfigCenter {
    public static class ConversationConfig {
        private final List<IMessageProvider<?>> providers = new ArrayList<>();

        public void addMessageProvider(IMessageProvider<?> provider) {
            providers.add(provider);
        }

        /** Puts provider in the place of the first one of the same class, or adds it. */
        public void replaceMessageProvider(Class<?> oldProviderClass, IMessageProvider<?> provider) {
            for (int i = 0; i < providers.size(); i++) {
                if (providers.get(i).getClass() == oldProviderClass) {
                    providers.set(i, provider);
                    return;
                }
            }
            providers.add(provider);
        }

        public List<IMessageProvider<?>> getMessageListProvider() {
            return providers;
        }

        /** The first provider that draws this message (the latest added wins), or null. */
        public IMessageProvider<?> getMessageProvider(UiMessage message) {
            for (int i = providers.size() - 1; i >= 0; i--) {
                if (providers.get(i).isItemViewType(message)) return providers.get(i);
            }
            return null;
        }
    }

    public static class FeatureConfig {
        public String rc_translation_src_language = "zh_CN";
        public String rc_translation_target_language = "en";
    }

    private static final ConversationConfig CONVERSATION = new ConversationConfig();
    private static final FeatureConfig FEATURE = new FeatureConfig();

    public static ConversationConfig conversationConfig() {
        return CONVERSATION;
    }

    public static FeatureConfig featureConfig() {
        return FEATURE;
    }
}
