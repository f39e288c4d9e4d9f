/*
 * Declares ResultBean and its nested ListBean, neither of which has any fields.
 */
package cn.solmenix.im.model;

public class DmkUserEnergyDetails {

    public static class ResultBean {

        public static class ListBean {
        }
    }
}
