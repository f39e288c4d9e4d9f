/*
 * Lazy, synchronized singleton that hands every caller the same ConsoleConfig, built with its
 * default constructor.
 */
package cn.solmenix.im.utils;

import android.content.Context;

import cn.solmenix.im.model.ConsoleConfig;

/**
 * 人脸识别控制台配置。本构建没有控制台配置文件，使用 ConsoleConfig 的默认值。
 */
public class ConsoleConfigManager {
    private static ConsoleConfigManager instance;
    private final ConsoleConfig config = new ConsoleConfig();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ConsoleConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsoleConfigManager();
        }
        return instance;
    }

    public ConsoleConfig getConfig() {
        return config;
    }
}
