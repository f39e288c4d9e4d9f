/*
 * Adds a selection state to a search result. It starts as NONE, which
 * CheckableBaseViewHolder.updateCheck treats as hiding the box.
 */
package cn.solmenix.im.ui.adapter.models;

/**
 * 可选择的搜索结果项
 */
public class CheckModel<T> extends SearchModel<T> {
    private CheckType checkType = CheckType.NONE;

    public CheckModel(T bean, int type) {
        super(bean, type);
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public void setCheckType(CheckType checkType) {
        this.checkType = checkType;
    }
}
