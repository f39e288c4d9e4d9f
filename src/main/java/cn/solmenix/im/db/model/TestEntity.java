/*
 * Declares only an empty nested ResultBean class, with no fields or methods.
 */
package cn.solmenix.im.db.model;

public class TestEntity {

    public static class ResultBean {
    }
}
