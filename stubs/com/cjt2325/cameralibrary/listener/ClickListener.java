// Stand-in for the JCamera library: a button click.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
