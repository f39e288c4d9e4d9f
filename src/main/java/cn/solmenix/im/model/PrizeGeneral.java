/*
 * Prize description filled through setters; nothing in this class reads the fields back.
 */
package cn.solmenix.im.model;

public class PrizeGeneral {
    /**
     * goodsId is a primitive that defaults to 0, while inventory is boxed and can hold null.
     */
    private int goodsId;
    private String goodsName;
    private String image;
    private String price;
    private Integer inventory;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setInventory(Integer inventory) {
        this.inventory = inventory;
    }
}
