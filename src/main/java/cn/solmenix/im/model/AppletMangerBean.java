package cn.solmenix.im.model;

import java.util.List;

public class AppletMangerBean {

    public static class ResultBean {
        private List<String> recentlyApplets;
        private List<String> collectApplets;

        public List<String> getRecentlyApplets() {
            return recentlyApplets;
        }

        public List<String> getCollectApplets() {
            return collectApplets;
        }
    }
}
