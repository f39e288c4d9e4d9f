/*
 * Immutable id and name pair; both are fixed at construction and only read afterwards.
 */
package cn.solmenix.im.ui.adapter.models;

/**
 * 通讯录顶部功能项(如新朋友、群组): id 与名称
 */
public class FunctionInfo {
    private final String id;
    private final String name;

    public FunctionInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
