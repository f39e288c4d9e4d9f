/*
 * Builds a goods record field by field. Each of its six string fields has a setter and none has a
 * getter, so this class is filled in rather than read through its own methods.
 */
package cn.solmenix.im.model;

public class GoodsModel {
    private String goodsId;
    private String goodsName;
    private String image;
    private String probability;
    private String price;
    private String inventory;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }
}
