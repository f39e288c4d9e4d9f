// Stand-in for the wenldbanner library: told the page count and the page shown.
package com.cylavio.wenldbanner;

public interface PageIndicatorListener {
    void onPageCount(int count);

    void onPageSelected(int position);
}
