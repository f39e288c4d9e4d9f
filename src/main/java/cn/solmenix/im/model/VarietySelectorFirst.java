/*
 * Nested ResultBean exposes a name and two boxed numbers, id and pid, all read-only; both numbers
 * read as null until populated.
 */
package cn.solmenix.im.model;

public class VarietySelectorFirst {

    public static class ResultBean {
        private Integer id;
        private String name;
        private Integer pid;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getPid() {
            return pid;
        }
    }
}
