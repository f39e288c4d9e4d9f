/*
 * Holds one page string, set only through setPage and never read here.
 */
package cn.solmenix.im.model;

public class Page_Address {
    private String page;

    public void setPage(String page) {
        this.page = page;
    }
}
