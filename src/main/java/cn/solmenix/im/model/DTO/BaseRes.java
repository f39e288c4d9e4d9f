/*
 * Holds a response message, an int code and an untyped map result, all exposed read-only.
 */
package cn.solmenix.im.model.DTO;

import java.util.Map;

public class BaseRes {
    private String message;
    private Map result;
    private int code;

    public String getMessage() {
        return message;
    }

    public Map getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }
}
