/*
 * Passes a string payload tagged with an activity tag string.
 */
package cn.solmenix.im.ui.interfaces;

public interface OnShopDataPassListener {

    void onDataPassed(String activityTag, String jsonstr);

}
