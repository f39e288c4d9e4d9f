/*
 * Holds one parsed postal address: recipient name, phone, the province, city and district names
 * with matching codes, and a free-text detail line.
 */
package cn.solmenix.im.model;

public class AutoAddress {

    /**
     * Every field is a getter-only String, so an absent part reads back as null rather than empty
     * text.
     */
    public static class ResultBean {
        private String name;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String detail;
        /**
         * Each code sits beside its name; nothing here checks that a code matches its name.
         */
        private String provinceCode;
        private String cityCode;
        private String districtCode;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getDetail() {
            return detail;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getDistrictCode() {
            return districtCode;
        }
    }
}
