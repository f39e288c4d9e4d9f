package cn.solmenix.im.model;

public class StartPrize {

    public static class ResultBean {
        private boolean id;

        public boolean getId() {
            return id;
        }
    }
}
