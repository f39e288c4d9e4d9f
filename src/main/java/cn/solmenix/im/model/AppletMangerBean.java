/*
 * Groups two lists of AppletInfo entries, recent and collected, that are read through getters
 * only.
 */
package cn.solmenix.im.model;

import java.util.List;

public class AppletMangerBean {

    /**
     * Either list is null when the source never supplied it.
     */
    public static class ResultBean {
        private List<AppletInfo> recentlyApplets;
        private List<AppletInfo> collectApplets;

        public List<AppletInfo> getRecentlyApplets() {
            return recentlyApplets;
        }

        public List<AppletInfo> getCollectApplets() {
            return collectApplets;
        }
    }
}
