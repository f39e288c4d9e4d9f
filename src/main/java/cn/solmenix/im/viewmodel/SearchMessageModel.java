package cn.solmenix.im.viewmodel;

/**
 * 聊天记录搜索结果中的一项（点击回调的参数）
 */
public class SearchMessageModel {
}
