// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation.extension;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The registered extension modules and the config that puts their plugins in order. */
public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();
    private DefaultExtensionConfig config = new DefaultExtensionConfig();
    private Context context;
    private String appKey;

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /** Called by RongIM.init: starts with no modules and the default config. */
    public void init(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        modules.clear();
        config = new DefaultExtensionConfig();
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module == null || modules.contains(module)) return;
        modules.add(module);
        if (context != null) module.onInit(context, appKey);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        this.config = config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return config;
    }
}
