/*
 * Carries the data for sending a red packet in a conversation: message id, text, amount, packet
 * count, message type codes, destination and receiver details, sender id, payment password, a
 * selection type, realName and portraitUri. A boolean isTransfer marks whether the operation is a
 * transfer. The same object also holds jielongContent for chain messages. Every value goes in and
 * out through plain accessors with no checks.
 */
package cn.solmenix.im.model.param;

import cn.solmenix.im.model.ConversationType;

public class RedPacketParam {


    private String  id;
    private String txt;
    private String amount;
    /**
     * An Integer, so null means unset. Nothing here checks that count is positive or that amount
     * parses as a number.
     */
    private Integer count;
    /**
     * message_type is an Integer code, while messageType below holds a ConversationType; the two
     * are set separately and nothing keeps them consistent.
     */
    private Integer message_type;
    private String dest_id;
    private String payPass;
    private String selectType;
    /**
     * Primitive boolean defaulting to false. Its accessors are isTransfer and setTransfer,
     * following the bean convention for boolean properties.
     */
    private boolean isTransfer;
    private String senderId;
    private ConversationType messageType;
    private String receive_id;
    private String receive_name;
    private String portraitUri;
    private String realName;
    //以下为接龙使用
    private String jielongContent;      //接龙的内容

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getMessage_type() {
        return message_type;
    }

    public void setMessage_type(Integer message_type) {
        this.message_type = message_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getDest_id() {
        return dest_id;
    }

    public void setDest_id(String dest_id) {
        this.dest_id = dest_id;
    }

    public String getPayPass() {
        return payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public boolean isTransfer() {
        return isTransfer;
    }

    public void setTransfer(boolean transfer) {
        isTransfer = transfer;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public ConversationType getMessageType() {
        return messageType;
    }

    public void setMessageType(ConversationType messageType) {
        this.messageType = messageType;
    }

    public String getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }


    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getJielongContent() {
        return jielongContent;
    }

    public void setJielongContent(String jielongContent) {
        this.jielongContent = jielongContent;
    }
}
