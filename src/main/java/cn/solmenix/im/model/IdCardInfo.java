/*
 * Nests a ResultBean with name, idNumber, address and validPeriod strings, each read-only, with
 * validPeriod kept as raw text rather than parsed dates.
 */
package cn.solmenix.im.model;

public class IdCardInfo {

    public static class ResultBean {
        private String name;
        private String idNumber;
        private String address;
        private String validPeriod;

        public String getName() {
            return name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getAddress() {
            return address;
        }

        public String getValidPeriod() {
            return validPeriod;
        }
    }
}
