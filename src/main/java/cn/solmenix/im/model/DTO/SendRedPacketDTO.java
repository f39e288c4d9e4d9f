/*
 * Holds the id and add time strings returned for a sent red packet.
 */
package cn.solmenix.im.model.DTO;

public class SendRedPacketDTO {
    private String addTime;
    private String id;

    public String getAddTime() {
        return addTime;
    }

    public String getId() {
        return id;
    }
}
