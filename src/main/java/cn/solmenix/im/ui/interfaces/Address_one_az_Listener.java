/*
 * Callbacks carrying a clicked position or a string list, optionally with a position.
 */
package cn.solmenix.im.ui.interfaces;

import java.util.ArrayList;
import java.util.List;

public interface Address_one_az_Listener {
    void onTextClick(int position);
    void onTextSuccessClick(ArrayList<String> list);
    void onTextSuccessClick(List<String> list, int position);
}
