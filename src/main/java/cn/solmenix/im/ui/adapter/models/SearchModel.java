/*
 * Holds a search hit's object and item type. priority has no setter, so it stays 0 unless a
 * subclass assigns the protected field.
 */
package cn.solmenix.im.ui.adapter.models;

/**
 * 搜索结果项: 对象、列表项类型与排序优先级
 */
public class SearchModel<T> {
    protected T bean;
    protected int type;
    protected int priority;

    public SearchModel(T bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public T getBean() {
        return bean;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }
}
