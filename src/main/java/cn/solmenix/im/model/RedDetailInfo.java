/*
 * Read-only summary of one sender's item: sender details, text, amounts as strings, a status and a
 * list of RedReceiveInfo entries.
 */
package cn.solmenix.im.model;

import java.util.List;

public class RedDetailInfo {
    private List<RedReceiveInfo> list;
    /**
     * count and status are primitives that default to 0; count is stored apart from list, so
     * nothing here makes it equal the list's size.
     */
    private int count;
    private String senderPortraitUri;
    private String senderNickname;
    private String txt;
    private String myGet;
    private String amount;
    private int status;

    public List<RedReceiveInfo> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public String getSenderPortraitUri() {
        return senderPortraitUri;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public String getTxt() {
        return txt;
    }

    public String getMyGet() {
        return myGet;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }
}
