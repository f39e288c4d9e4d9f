/*
 * Read-only holder for a service notice: an int type, an order number, content, source, money and
 * title. With no setters or constructor, the fields stay null or 0 unless filled by reflection.
 */
package cn.solmenix.im.model.param;

public class ServiceNoticeParam {
    private int type;
    private String orderNum;
    private String content;
    private String source;
    private String money;
    private String title;

    public int getType() {
        return type;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }
}
