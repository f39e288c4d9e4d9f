/*
 * Carries one public boolean, openEnable, which is false unless assigned.
 */
package cn.solmenix.im.model;

public class SecurityStatusResult {

    public boolean openEnable;

}
