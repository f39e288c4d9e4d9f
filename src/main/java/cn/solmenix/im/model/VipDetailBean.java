/*
 * Nested ResultBean exposes three read-only strings, name, logo_url and describeText, each null
 * until the object is populated.
 */
package cn.solmenix.im.model;

public class VipDetailBean {

    public static class ResultBean {
        private String name;
        private String logo_url;
        private String describeText;

        public String getName() {
            return name;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getDescribeText() {
            return describeText;
        }
    }
}
