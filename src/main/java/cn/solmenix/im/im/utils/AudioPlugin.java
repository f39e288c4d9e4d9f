package cn.solmenix.im.im.utils;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/**
 * 音频通话插件的类型。SealExtensionConfig 只用它在插件列表里认出音频通话插件（instanceof）；
 * 本应用注册的模块里没有加入它的，所以它没有实现。
 */
public abstract class AudioPlugin implements IPluginModule {
}
