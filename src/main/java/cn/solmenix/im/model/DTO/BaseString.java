/*
 * Holds a response code and message with a plain string result, all exposed only through getters.
 */
package cn.solmenix.im.model.DTO;

public class BaseString {
    private String result;
    private String message;
    private int code;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
