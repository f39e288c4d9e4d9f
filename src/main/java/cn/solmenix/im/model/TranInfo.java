/*
 * Read-only transfer record holding time, amount, receiver id and receiver name as strings. The
 * amount is text, so no numeric parsing happens here.
 */
package cn.solmenix.im.model;

public class TranInfo {
    private String time;
    private String amount;
    private String receive_id;
    private String receive_name;

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public String getReceive_id() {
        return receive_id;
    }

    public String getReceive_name() {
        return receive_name;
    }
}
