/*
 * Stores the translation source and target language strings in the app_config preferences file.
 * The file is opened through the application context. Writes use apply, which updates memory at
 * once and writes to disk in the background.
 */
package cn.solmenix.im.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：翻译的源语言与目标语言（保存在 SharedPreferences）
 */
public class AppTask {
    private static final String SP_NAME = "app_config";
    private final SharedPreferences sp;

    public AppTask(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setTranslationSrcLanguage(String language) {
        sp.edit().putString("translation_src_language", language).apply();
    }

    public void setTranslationTargetLanguage(String language) {
        sp.edit().putString("translation_target_language", language).apply();
    }
}
