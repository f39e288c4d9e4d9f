// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class RongEditText extends EditText {
    public RongEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
