/*
 * Two overloads: one takes a list of integers, the other that list plus a second one.
 */
package cn.solmenix.im.ui.interfaces;

import java.util.ArrayList;

public interface RedeemListener {
    void onItemClick(ArrayList<Integer> arrayList);
    void onItemClick(ArrayList<Integer> arrayList,ArrayList<Integer> arrayList_stage);
}
