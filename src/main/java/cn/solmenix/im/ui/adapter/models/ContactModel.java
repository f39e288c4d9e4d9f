/*
 * Pairs a displayed object with an item type. The bean can be swapped in place through setBean,
 * while the type stays fixed after construction.
 */
package cn.solmenix.im.ui.adapter.models;

/**
 * 列表项数据: 承载的对象(bean) 加上列表项类型(type, 选择列表中为布局 id)
 */
public class ContactModel<T> {
    private T bean;
    private int type;

    public ContactModel(T bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public int getType() {
        return type;
    }
}
