/*
 * SearchModel that also sets the inherited priority field from its constructor argument.
 */
package cn.solmenix.im.ui.adapter.models;

public class SearchDivModel extends SearchModel {
    public SearchDivModel(Object bean, int type, int priority) {
        super(bean, type);
        this.priority = priority;
    }
}
