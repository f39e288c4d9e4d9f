package cn.solmenix.im.prizedata;

import cn.solmenix.im.model.AddPrize;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager class to handle CRUD operations for a list of prize items
 */
public class PrizeDataListManager {
    /**
     * One process-wide list shared by all callers. It is public, so code can also change it
     * directly without the bounds checks below.
     */
    public static List<AddPrize.ResultBean> items;

    static {
        items = new ArrayList<>();
    }

    /**
     * Add a new item to the list
     *
     * @param item The prize item to add
     */
    public static void addItem(AddPrize.ResultBean item) {
        items.add(item);
    }

    /**
     * Remove an item from the list by index
     *
     * @param position The index of the item to remove
     */
    public static void removeItem(int position) {
        // Unlike updateItem and getItem there is no bounds check here, so an out-of-range position
        // throws IndexOutOfBoundsException.
        items.remove(position);
    }

    /**
     * Remove all items from the list
     */
    public static void removeAllItem() {
        items.clear();
    }

    /**
     * Update an existing item in the list
     *
     * @param index   The index of the item to update
     * @param newItem The new prize item
     */
    public static void updateItem(int index, AddPrize.ResultBean newItem) {
        // An out-of-range index is silently ignored and the list is left unchanged.
        if (index >= 0 && index < items.size()) {
            items.set(index, newItem);
        }
    }

    /**
     * Get an item from the list by index
     *
     * @param index The index of the item to retrieve
     * @return The prize item at the specified index, or null if index is invalid
     */
    public static AddPrize.ResultBean getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    /**
     * Get all items in the list
     *
     * @return A copy of the list of all prize items
     */
    public static ArrayList<AddPrize.ResultBean> getAllItems() {
        // Changes to the returned list do not affect the stored one, but the element objects are
        // shared.
        return new ArrayList<>(items);
    }

    /**
     * Get the number of items in the list
     *
     * @return The size of the list
     */
    public static int getCount() {
        return items.size();
    }
}
