/*
 * Lazily builds a single shared instance owning its own string ArrayList, separate from the lists
 * of the two similarly named singletons.
 */
package cn.solmenix.im.model;

import java.util.ArrayList;
import java.util.List;

public class GlobalStringCollectionSingletonEnd {

    private static GlobalStringCollectionSingletonEnd instance;
    private List<String> stringList;

    private GlobalStringCollectionSingletonEnd() {
        stringList = new ArrayList<>();
    }

    public static synchronized GlobalStringCollectionSingletonEnd getInstance() {
        if (instance == null) {
            instance = new GlobalStringCollectionSingletonEnd();
        }
        return instance;
    }

    /**
     * Hands out the live list, so edits by any caller are seen by all.
     */
    public List<String> getStringList() {
        return stringList;
    }
}
