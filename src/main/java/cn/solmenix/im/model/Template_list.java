/*
 * Nested ResultBean holds a title, tip and id; id starts at 0, so it reads 0 instead of null
 * unless something assigns it.
 */
package cn.solmenix.im.model;

public class Template_list {

    public static class ResultBean {
        private Integer id = 0;
        private String title;
        private String tip;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTip() {
            return tip;
        }
    }
}
