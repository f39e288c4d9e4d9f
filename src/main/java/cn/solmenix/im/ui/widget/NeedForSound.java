/*
 * Plays short beeps for the shake screen from one shared tone generator that addSound creates
 * lazily. If creation fails, or addSound was never called, every play call does nothing.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 摇一摇的提示音: 开始、有结果、无结果三种
 */
public class NeedForSound {
    private static final NeedForSound INSTANCE = new NeedForSound();
    private ToneGenerator toneGenerator;

    public static NeedForSound getInstance() {
        return INSTANCE;
    }

    public void addSound(Context context) {
        if (toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                // 设备不支持时静音
                toneGenerator = null;
            }
        }
    }

    private void play(int tone) {
        // Each tone lasts 200 ms, at volume 80 on the 0 to 100 scale of the music stream.
        if (toneGenerator != null) toneGenerator.startTone(tone, 200);
    }

    public void playStartSound() {
        play(ToneGenerator.TONE_PROP_BEEP);
    }

    public void playEndSound() {
        play(ToneGenerator.TONE_PROP_ACK);
    }

    public void playNothingSound() {
        play(ToneGenerator.TONE_PROP_NACK);
    }
}
