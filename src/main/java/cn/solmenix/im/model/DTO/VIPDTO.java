/*
 * Carries totalAssets and sevenQuota as BigDecimal, rank as Integer and sop as String, each
 * through a plain getter and setter.
 */
package cn.solmenix.im.model.DTO;

import java.math.BigDecimal;

public class VIPDTO {

    /**
     * BigDecimal keeps these amounts exact, with no binary floating-point rounding.
     */
    private BigDecimal  totalAssets;
    private BigDecimal  sevenQuota;
    private Integer rank;

    private String  sop;

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public BigDecimal getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(BigDecimal totalAssets) {
        this.totalAssets = totalAssets;
    }

    public BigDecimal getSevenQuota() {
        return sevenQuota;
    }

    public void setSevenQuota(BigDecimal sevenQuota) {
        this.sevenQuota = sevenQuota;
    }

    public String getSop() {
        return sop;
    }

    public void setSop(String sop) {
        this.sop = sop;
    }
}
