/*
 * Callbacks reporting number and QuicklyOrder lists on add and remove, a checked state, and list
 * deletion.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.model.QuicklyOrder;

import java.util.List;

public interface MergeShipmentListener {
    void addNumber(List<Integer> number,List<QuicklyOrder> uuids);
    void removeNumber(List<Integer> number,List<QuicklyOrder> uuids);
    void isChecked(boolean ischecked);
    void deleteList();
}
