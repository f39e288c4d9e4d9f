/*
 * Immutable pairing of a display name with any payload. For example,
 * AddFriendFromContactItemViewHolder shows the name and hands the whole model back on click.
 */
package cn.solmenix.im.ui.adapter.models;

/**
 * 通用列表项: 显示名与携带的数据
 */
public class ListItemModel<T> {
    private final String displayName;
    private final T data;

    public ListItemModel(String displayName, T data) {
        this.displayName = displayName;
        this.data = data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public T getData() {
        return data;
    }
}
