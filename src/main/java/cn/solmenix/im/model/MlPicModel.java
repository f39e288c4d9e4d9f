/*
 * Holds one list of strings; getResult returns the stored list itself, not a copy.
 */
package cn.solmenix.im.model;

import java.util.List;

public class MlPicModel {
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
