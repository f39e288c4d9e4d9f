/*
 * Holds a single verification_token string, which is null until assigned.
 */
package cn.solmenix.im.model;

public class VerifyResult {
    public String verification_token;
}
