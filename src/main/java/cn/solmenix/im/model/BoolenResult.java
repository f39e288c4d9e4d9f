/*
 * Holds a success flag, a JoinPayParams value and a message string; success defaults to false.
 */
package cn.solmenix.im.model;

public class BoolenResult {
    private boolean success;
    private JoinPayParams joinPayParams;
    private String massage;

    public boolean getSuccess() {
        return success;
    }

    public JoinPayParams getJoinPayParams() {
        return joinPayParams;
    }

    /**
     * The getter follows the field name massage as spelled.
     */
    public String getMassage() {
        return massage;
    }
}
