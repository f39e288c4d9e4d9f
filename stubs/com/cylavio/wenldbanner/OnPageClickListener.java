// Stand-in for the wenldbanner library: called with the index of the tapped page.
package com.cylavio.wenldbanner;

public interface OnPageClickListener {
    void onItemClick(int position);
}
