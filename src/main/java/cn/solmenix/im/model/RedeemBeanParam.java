/*
 * Paging and filter parameters; only currentPageCount can be read back, and the rest are set
 * through setters alone.
 */
package cn.solmenix.im.model;

public class RedeemBeanParam {
    private Integer currentPageCount;
    /**
     * pageSize and type are primitives that default to 0, while currentPageCount and status stay
     * null until set.
     */
    private int pageSize;
    private Integer status;
    private int type;
    private String keyword;

    public Integer getCurrentPageCount() {
        return currentPageCount;
    }

    public void setCurrentPageCount(Integer currentPageCount) {
        this.currentPageCount = currentPageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
