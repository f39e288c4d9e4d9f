/*
 * Mutable bean holding a title, a checked flag and an int type, each with a plain setter and
 * getter.
 */
package cn.solmenix.im.model;

public class FlowWayModel {

    private String flowWayTitle;
    private boolean checked;
    /**
     * Primitive int, so an unset type reads 0, indistinguishable from an explicit 0.
     */
    private int flowWayType;


    public void setFlowWayTitle(String flowWayTitle) {
        this.flowWayTitle = flowWayTitle;
    }

    public String getFlowWayTitle() {
        return this.flowWayTitle;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return this.checked;
    }

    public void setFlowWayType(int flowWayType) {
        this.flowWayType = flowWayType;
    }

    public int getFlowWayType() {
        return this.flowWayType;
    }
}
