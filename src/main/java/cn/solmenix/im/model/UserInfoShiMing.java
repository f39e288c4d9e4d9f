/*
 * Holds a single boxed result that starts at 0 and is returned by getResult.
 */
package cn.solmenix.im.model;

public class UserInfoShiMing {
    private Integer result = 0;

    public Integer getResult() {
        return result;
    }
}
