/*
 * Nests a ResultBean for one place record. It holds province, city and district names, a name and
 * address, an adcode and type, coordinates and a distance, plus a boxed Integer id.
 */
package cn.solmenix.im.model;

public class HistoryAddressModel {

    public static class ResultBean {
        private String name;
        private String province;
        private String city;
        private String district;
        /**
         * Latitude and longitude are strings, so map code must parse them to numbers, and a
         * missing value is null rather than 0.
         */
        private String latitude;
        private String longitude;
        private String type;
        private String adcode;
        private String address;
        /**
         * Also a string, with no unit fixed here.
         */
        private String distance;
        private Integer id;

        public String getName() {
            return name;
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

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getType() {
            return type;
        }

        public String getAdcode() {
            return adcode;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public Integer getId() {
            return id;
        }
    }
}
