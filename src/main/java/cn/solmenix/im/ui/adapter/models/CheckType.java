/*
 * Enum of four selection states an item can be in.
 */
package cn.solmenix.im.ui.adapter.models;

public enum CheckType {
    /**
     * 不可选
     */
    NONE,
    /**
     * 已选
     */
    CHECKED,
    /**
     * 未选
     */
    UNCHECKED,
    /**
     * 禁用
     */
    DISABLE
}
