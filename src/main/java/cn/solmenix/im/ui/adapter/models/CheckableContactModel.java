/*
 * Gives a list item a mutable selection state. It starts at NONE, so a new item shows no check box
 * until a caller sets another CheckType.
 */
package cn.solmenix.im.ui.adapter.models;

/**
 * 可选择的列表项, 带选择状态
 */
public class CheckableContactModel<T> extends ContactModel<T> {
    private CheckType checkType = CheckType.NONE;

    public CheckableContactModel(T bean, int type) {
        super(bean, type);
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public void setCheckType(CheckType checkType) {
        this.checkType = checkType;
    }
}
