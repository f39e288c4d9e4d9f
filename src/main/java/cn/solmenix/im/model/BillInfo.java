/*
 * Holds one bill line as getter-only fields: title, state, amount and snapshot as text, time
 * fields, remark, name and a further state string.
 */
package cn.solmenix.im.model;

public class BillInfo {
    private String title;
    /**
     * No initializer here, unlike the bill entries with a default of 0, so an unset moneyState
     * reads as null.
     */
    private Integer moneyState;
    /**
     * Amount and snapshot are Strings here, not numbers.
     */
    private String money;
    private String createTime;
    private String remark;
    private String snapshot;
    private String name;
    private String addtime;
    private String mstate;

    public String getTitle() {
        return title;
    }

    public Integer getMoneyState() {
        return moneyState;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getName() {
        return name;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getMstate() {
        return mstate;
    }
}
