/*
 * Carries one public String id, which is null until assigned.
 */
package cn.solmenix.im.model;

public class RegisterResult {

    public String id;

}
