/*
 * Nested ResultBean holds a name and a boxed id, both read-only, plus a checked flag that defaults
 * to false and that callers can toggle through setChecked.
 */
package cn.solmenix.im.model;

public class TypesModel {

    public static class ResultBean {
        private String name;
        private boolean checked;
        private Integer id;

        public String getName() {
            return name;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Integer getId() {
            return id;
        }
    }
}
