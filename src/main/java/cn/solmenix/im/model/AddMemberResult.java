/*
 * Holds one status code and string id; CopyGroupResult lists these.
 */
package cn.solmenix.im.model;

public class AddMemberResult {
    public int status;
    public String id;
}
