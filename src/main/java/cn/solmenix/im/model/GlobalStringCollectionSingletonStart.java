/*
 * Lazily creates one shared instance with its own ArrayList of strings, independent of the other
 * two singleton classes' lists.
 */
package cn.solmenix.im.model;

import java.util.ArrayList;
import java.util.List;

public class GlobalStringCollectionSingletonStart {

    private static GlobalStringCollectionSingletonStart instance;
    private List<String> stringList;

    private GlobalStringCollectionSingletonStart() {
        stringList = new ArrayList<>();
    }

    public static synchronized GlobalStringCollectionSingletonStart getInstance() {
        if (instance == null) {
            instance = new GlobalStringCollectionSingletonStart();
        }
        return instance;
    }

    /**
     * The list itself is not synchronized; only creating the instance is guarded, so concurrent
     * edits need outside locking.
     */
    public List<String> getStringList() {
        return stringList;
    }
}
