/*
 * Marks a search result as a conversation; all state and behaviour come from SearchModel.
 */
package cn.solmenix.im.ui.adapter.models;

/**
 * 搜索到的会话项
 */
public class SearchConversationModel<T> extends SearchModel<T> {
    public SearchConversationModel(T bean, int type) {
        super(bean, type);
    }
}
