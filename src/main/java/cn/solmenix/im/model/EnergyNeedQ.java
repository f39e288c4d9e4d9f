/*
 * Nests a ResultBean with count, title and pid, all strings, so count must be parsed before any
 * numeric use.
 */
package cn.solmenix.im.model;

public class EnergyNeedQ {

    public static class ResultBean {
        private String count;
        private String title;
        private String pid;

        public String getCount() {
            return count;
        }

        public String getTitle() {
            return title;
        }

        public String getPid() {
            return pid;
        }
    }
}
