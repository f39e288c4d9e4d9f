/*
 * Holds a string id plus a list of per-member AddMemberResult entries.
 */
package cn.solmenix.im.model;

import java.util.List;

public class CopyGroupResult {

    public String id;
    public List<AddMemberResult> userStatus;
}
