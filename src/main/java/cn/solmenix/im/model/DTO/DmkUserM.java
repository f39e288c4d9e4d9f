/*
 * Holds a user's balance figures: money and the id U_ID as Strings, and energy, greatPlan and
 * windChime as BigDecimal, each exposed through a plain getter and setter.
 */
package cn.solmenix.im.model.DTO;

import java.math.BigDecimal;

public class DmkUserM {
    private String money;
    private String U_ID;
    private BigDecimal energy;
    private BigDecimal greatPlan;
    private BigDecimal windChime;

    public BigDecimal getWindChime() {
        return windChime;
    }

    public void setWindChime(BigDecimal windChime) {
        this.windChime = windChime;
    }

    public BigDecimal getGreatPlan() {
        return greatPlan;
    }

    public void setGreatPlan(BigDecimal greatPlan) {
        this.greatPlan = greatPlan;
    }

    public BigDecimal getEnergy() {
        return energy;
    }

    public void setEnergy(BigDecimal energy) {
        this.energy = energy;
    }

    public String getU_ID() {
        return U_ID;
    }

    /**
     * The parameter u_ID is assigned to the field U_ID; the names differ only in case, so no this
     * qualifier is needed.
     */
    public void setU_ID(String u_ID) {
        U_ID = u_ID;
    }


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
