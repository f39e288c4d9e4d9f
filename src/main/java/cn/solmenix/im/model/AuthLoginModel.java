/*
 * Holds a token and a message string, both read-only.
 */
package cn.solmenix.im.model;

public class AuthLoginModel {
    private String token;
    private String msg;

    public String getToken() {
        return token;
    }

    public String getMsg() {
        return msg;
    }
}
