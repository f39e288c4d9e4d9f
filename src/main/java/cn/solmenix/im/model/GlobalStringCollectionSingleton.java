/*
 * Lazily creates one shared instance holding a mutable ArrayList of strings; getInstance is
 * synchronized, so concurrent first calls still build only one.
 */
package cn.solmenix.im.model;

import java.util.ArrayList;
import java.util.List;

public class GlobalStringCollectionSingleton {

    private static GlobalStringCollectionSingleton instance;
    private List<String> stringList;

    private GlobalStringCollectionSingleton() {
        stringList = new ArrayList<>();
    }

    public static synchronized GlobalStringCollectionSingleton getInstance() {
        if (instance == null) {
            instance = new GlobalStringCollectionSingleton();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy; all callers share its contents.
     */
    public List<String> getStringList() {
        return stringList;
    }
}
