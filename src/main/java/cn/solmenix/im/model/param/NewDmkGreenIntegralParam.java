/*
 * Query parameters for paged record lists: years, flowWay, time, page size and current page, plus
 * payPass, typeCode, rid, num and a list of Integer types. Several fields are public as well as
 * having accessors, so they can be set either directly or through setters with the same effect.
 */
package cn.solmenix.im.model.param;

import java.util.ArrayList;

public class NewDmkGreenIntegralParam {


    private String years;
    public Integer flowWay;

    private String time;//时间

    public Integer pageSize; // 每页多少条


    private Integer currentPageCount;//当前页


    public String payPass;

    public String typeCode;
    public String   rid;
    public String  num;
    public ArrayList<Integer> types;


    public String getYears() {
        return years;
    }
    public void setYears(String years) {
        this.years = years;
    }


    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }


    public String getPayPass() {
        return payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public ArrayList<Integer>  gettypes() {
        return types;
    }

    public void settypes(ArrayList<Integer> types) {
        this.types = types;
    }


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }





    /**
     * Returns the time field written by setTime; the getter is named getTimee.
     */
    public String getTimee() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getFlowWay() {
        return flowWay;
    }

    public void setFlowWay(Integer flowWay) {
        this.flowWay = flowWay;
    }

    /**
     * Reads currentPageCount, which is private and so reachable only through this getter and its
     * setter.
     */
    public Integer getcurrentPageCount() {
        return currentPageCount;
    }

    public void setcurrentPageCount(Integer currentPageCount) {
        this.currentPageCount = currentPageCount;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }






}
