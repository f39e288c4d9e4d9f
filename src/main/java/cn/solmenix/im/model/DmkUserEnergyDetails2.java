/*
 * Declares a nested ResultBean class that has no fields or methods.
 */
package cn.solmenix.im.model;

public class DmkUserEnergyDetails2 {

    public static class ResultBean {
    }
}
