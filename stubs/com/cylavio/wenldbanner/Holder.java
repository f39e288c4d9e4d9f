// Stand-in for the wenldbanner library: makes the view of one banner page and fills it with that page's data.
package com.cylavio.wenldbanner;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
