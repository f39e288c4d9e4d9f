/*
 * Carries a group application's int type, target group name and operator nickname; type reads 0
 * when unset.
 */
package cn.solmenix.im.model;

public class GroupApplyMessageData {
    private int type;
    private String targetGroupName;
    private String operatorNickname;

    public int getType() {
        return type;
    }

    public String getTargetGroupName() {
        return targetGroupName;
    }

    public String getOperatorNickname() {
        return operatorNickname;
    }
}
