package cn.solmenix.im.model;

public class ConversationType {
}
