/*
 * Lists the translation languages in TranslationSettingActivity.LANGUAGE_LIST and lets the user
 * pick one as either the source or the target language. Each row shows the pair's second element
 * as its label. Tapping a row stores the pair's first element through AppTask and in the imkit
 * RongConfigCenter feature config, then closes the screen. The intent extra "type" decides which
 * of the two settings is changed.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.task.AppTask;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.widget.adapter.ViewHolder;

public class TranslationLanguageListActivity extends TitleBaseActivity {
    private final static String TAG = "TranslationLanguageListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation_language_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_language_list);
        AppTask appTask = new AppTask(this);
        // The adapter reads LANGUAGE_LIST directly for both the item count and each bound row, so
        // the rows follow that list's order and size.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(
                        TranslationLanguageListActivity.this,
                        LayoutInflater.from(TranslationLanguageListActivity.this)
                                .inflate(R.layout.item_translation_language, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                TextView languageView = holder.itemView.findViewById(R.id.tv_translation_language);
                // The Pair is raw-typed, so its elements are cast where used: second is expected
                // to be a CharSequence label and first a String language code.
                Pair languageItem = cn.solmenix.im.ui.activity.TranslationSettingActivity.LANGUAGE_LIST.get(position);
                languageView.setText((CharSequence) languageItem.second);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the exact value "src" selects the source language. Any other value,
                        // or a missing extra, updates the target language.
                        if ("src".equals(getIntent().getStringExtra("type"))) {
                            appTask.setTranslationSrcLanguage((String) languageItem.first);
                            RongConfigCenter.featureConfig().rc_translation_src_language = (String) languageItem.first;
                        } else {
                            appTask.setTranslationTargetLanguage((String) languageItem.first);
                            RongConfigCenter.featureConfig().rc_translation_target_language = (String) languageItem.first;
                        }
                        finish();
                    }
                });
            }
            @Override
            public int getItemCount() {
                return cn.solmenix.im.ui.activity.TranslationSettingActivity.LANGUAGE_LIST.size();
            }
        });
    }
}
