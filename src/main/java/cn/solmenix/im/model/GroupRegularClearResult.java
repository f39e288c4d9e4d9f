/*
 * Carries a single integer clear status for a group and nothing else.
 */
package cn.solmenix.im.model;

public class GroupRegularClearResult {

    public int clearStatus;
}
