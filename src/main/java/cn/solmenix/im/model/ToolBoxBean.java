/*
 * Two-level model: ResultBean groups a title with a list of ToolboxListBean entries, and each
 * entry gives a logo, app name and id.
 */
package cn.solmenix.im.model;

import java.util.List;

public class ToolBoxBean {

    public static class ResultBean {
        private String title;
        /**
         * Null until assigned, with no empty list created, so a caller must check before
         * iterating.
         */
        private List<ToolboxListBean> toolboxList;

        public String getTitle() {
            return title;
        }

        public List<ToolboxListBean> getToolboxList() {
            return toolboxList;
        }

        public static class ToolboxListBean {
            private String logo;
            private String appName;
            /**
             * Starts at 0, so getId yields 0 rather than null unless it is later assigned.
             */
            private Integer id = 0;

            public String getLogo() {
                return logo;
            }

            public String getAppName() {
                return appName;
            }

            public Integer getId() {
                return id;
            }
        }
    }
}
