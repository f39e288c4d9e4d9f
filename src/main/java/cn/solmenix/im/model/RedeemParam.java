/*
 * Mutable parameter holder for a redeemable good, filled field by field through setters; only the
 * express template, express type and type can be read back through getters.
 */
package cn.solmenix.im.model;

public class RedeemParam {
    private String expressTemplate;
    private String expressType;
    /**
     * Boxed, so it stays null until set and getType can return null; unboxing that null into an
     * int throws.
     */
    private Integer type;
    private String expressPrice;
    /**
     * The primitive goodType and isLimitBuy default to 0 when never set, unlike the boxed type and
     * limitNum, which default to null.
     */
    private int goodType;
    private String name;
    private String energy;
    /**
     * Energy, stock and expressPrice are kept as text, so no numeric parsing or range check
     * happens here.
     */
    private String stock;
    private Integer limitNum;
    private int isLimitBuy;
    private String content;
    private String images;
    private String id;

    public String getExpressTemplate() {
        return expressTemplate;
    }

    public void setExpressTemplate(String expressTemplate) {
        this.expressTemplate = expressTemplate;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setExpressPrice(String expressPrice) {
        this.expressPrice = expressPrice;
    }

    public void setGoodType(int goodType) {
        this.goodType = goodType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public void setIsLimitBuy(int isLimitBuy) {
        this.isLimitBuy = isLimitBuy;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setId(String id) {
        this.id = id;
    }
}
