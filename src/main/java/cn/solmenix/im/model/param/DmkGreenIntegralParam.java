/*
 * Holds paging and filter values (type, types, years, time, page, pageSize, flowWay,
 * currentPageCount) together with rid, payPass and num. Every field has a setter and is stored
 * exactly as given; only years, page, time and currentPageCount can be read back.
 */
package cn.solmenix.im.model.param;

import java.util.ArrayList;

public class DmkGreenIntegralParam {
    private String type;
    private String years;
    /**
     * page and pageSize are ints, so either reads as 0 if its setter was never called.
     */
    private int page;
    private int pageSize;
    private int flowWay;
    /**
     * setTypes keeps the caller's list itself; later changes to that list show through here.
     */
    private ArrayList<Integer> types;
    private String time;
    /**
     * Has its own getter and setter and is not computed from page or pageSize.
     */
    private int currentPageCount;
    private String rid;
    private String payPass;
    private String num;

    public void setType(String type) {
        this.type = type;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFlowWay(int flowWay) {
        this.flowWay = flowWay;
    }

    public void setTypes(ArrayList<Integer> types) {
        this.types = types;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCurrentPageCount() {
        return currentPageCount;
    }

    public void setCurrentPageCount(int currentPageCount) {
        this.currentPageCount = currentPageCount;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
