/*
 * Wrapper whose nested ResultBean exposes one boxed id, null until populated.
 */
package cn.solmenix.im.model;

public class StartPrize {

    public static class ResultBean {
        private Integer id;

        public Integer getId() {
            return id;
        }
    }
}
