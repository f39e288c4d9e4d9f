/*
 * Holds one selectable tag with a choose flag, a numeric id and a tag name, each with a getter and
 * setter.
 */
package cn.solmenix.im.model;

public class ChooseTag {

    public static class ResultBean {
        private boolean choose;
        private Integer id;
        private String tagName;

        public boolean getChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        /**
         * Unboxes the Integer field, so it throws NullPointerException while id is still null.
         */
        public int getId() {
            return id;
        }

        /**
         * The int argument is boxed into the Integer field.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
