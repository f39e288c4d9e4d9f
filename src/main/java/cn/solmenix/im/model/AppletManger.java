/*
 * Mutable bean with three String fields and two Integer fields, read and written through plain
 * getters and setters without validation.
 */
package cn.solmenix.im.model;

public class AppletManger {

    private String appletId;
    /**
     * Boxed, as is pageSize, so both stay null until set; unboxing either to int before then
     * throws NullPointerException.
     */
    private Integer currentPageCount;
    private String interfaceType;
    /**
     * No trimming or length check; the keyword is stored exactly as given.
     */
    private String keyWord;
    private Integer pageSize;

    public String getAppletId() {
        return appletId;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public Integer getCurrentPageCount() {
        return currentPageCount;
    }

    public void setCurrentPageCount(Integer currentPageCount) {
        this.currentPageCount = currentPageCount;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
