/*
 * Pairs a boxed Integer code, null until set, with a primitive long result that defaults to 0 when
 * never set.
 */
package cn.solmenix.im.model;

public class Energy_Code {

    private Integer code;
    private long result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }
}
