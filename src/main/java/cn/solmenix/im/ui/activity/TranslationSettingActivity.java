package cn.solmenix.im.ui.activity;

import android.util.Pair;

import java.util.Arrays;
import java.util.List;

/**
 * 翻译设置: 可选语言, first 为保存的语言代码, second 为显示的名称 (TranslationLanguageListActivity 列出)
 */
public class TranslationSettingActivity extends TitleBaseActivity {
    public static final List<Pair<String, String>> LANGUAGE_LIST = Arrays.asList(
            new Pair<>("zh_CN", "简体中文"),
            new Pair<>("en", "English"));
}
