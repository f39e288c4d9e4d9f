/*
 * Nests a ResultBean with an acceleratorId, a userId and nickName, a useId, and createTime and
 * endTime values.
 */
package cn.solmenix.im.model;

public class EnergyDayBean {

    public static class ResultBean {
        private String acceleratorId;
        /**
         * Both times are boxed Long values, so a missing one is null. Check for null before
         * comparing or unboxing to long.
         */
        private Long createTime;
        private Integer useId;
        private Long endTime;
        private String userId;
        private String nickName;

        public String getAcceleratorId() {
            return acceleratorId;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public Integer getUseId() {
            return useId;
        }

        public Long getEndTime() {
            return endTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
