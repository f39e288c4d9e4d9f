/*
 * Describes a prize candidate tied to a goods item, holding image, name, price, stock, chance and
 * ids, plus a checked flag that callers toggle.
 */
package cn.solmenix.im.model;

import java.io.Serializable;

public class AddPrize {

    /**
     * Serializable, so a whole entry can be passed through Java serialization.
     */
    public static class ResultBean implements Serializable {
        private String image;
        private String goodsName;
        private String price;
        /**
         * Integer wrappers here read back as null when a value was never set, while checked
         * defaults to false.
         */
        private Integer inventory;
        private Integer id;
        private boolean checked;
        private Integer probability;
        private Integer goodsId;
        private String prizeId;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public Integer getInventory() {
            return inventory;
        }

        public void setInventory(Integer inventory) {
            this.inventory = inventory;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * Getter named get rather than is, matching the other accessors in this class.
         */
        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Integer getProbability() {
            return probability;
        }

        public void setProbability(Integer probability) {
            this.probability = probability;
        }

        public Integer getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Integer goodsId) {
            this.goodsId = goodsId;
        }

        /**
         * Read-only: prizeId has no setter, so it stays null unless assigned reflectively.
         */
        public String getPrizeId() {
            return prizeId;
        }
    }
}
