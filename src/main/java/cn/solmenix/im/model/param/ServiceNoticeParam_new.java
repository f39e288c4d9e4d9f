/*
 * Bundles a service notice for a target: order number, big title, source, content, push title,
 * remarks and a list of ServiceNoticecontent entries. It is built through a single eight-argument
 * constructor, then read or changed through accessors.
 */
package cn.solmenix.im.model.param;

import java.util.List;

public class ServiceNoticeParam_new {

    private Integer  targetId;
    private String  orderNum;
    private String  bigTitle;
    private String source;
    private String content;

    /**
     * The list is stored as passed, neither copied nor checked for null, so later changes by the
     * caller show through.
     */
    private List<ServiceNoticecontent> extend;

    private String   pushTitle;
    private String  remarks;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<ServiceNoticecontent> getExtend() {
        return extend;
    }

    public void setExtend(List<ServiceNoticecontent> extend) {
        this.extend = extend;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The argument order puts content before source, unlike the field order; both are Strings, so
     * swapping them still compiles. Declaring this constructor removes the default one, so every
     * instance needs all eight values, with nulls allowed.
     */
    public ServiceNoticeParam_new(Integer targetId, String orderNum, String bigTitle, String content, String source, List<ServiceNoticecontent> extend, String pushTitle, String remarks) {
        this.targetId = targetId;
        this.orderNum = orderNum;
        this.bigTitle = bigTitle;
        this.content = content;
        this.source = source;
        this.extend = extend;
        this.pushTitle = pushTitle;
        this.remarks = remarks;
    }
}
