/*
 * Paging values for a group's wallet log: page, group id, page size and years.
 */
package cn.solmenix.im.model.param;

public class GroupWalletLogParam {
    private int page;
    private String groupId;
    /**
     * A String here while page is an int, so a size such as "20" is stored as text.
     */
    private String pageSize;
    private String years;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setYears(String years) {
        this.years = years;
    }
}
