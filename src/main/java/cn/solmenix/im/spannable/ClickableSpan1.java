/*
 * Abstract text span that adds a long-press callback next to ClickableSpan's normal click.
 */
package cn.solmenix.im.spannable;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击、可长按的文字片段
 */
public abstract class ClickableSpan1 extends ClickableSpan {
    public abstract void onLongClick(View view);
}
