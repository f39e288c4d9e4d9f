/*
 * Energy_ranking holds no data itself; its nested ResultBean carries one ranking entry's portrait
 * URI, nickname and energy (as text), readable only through getters.
 */
package cn.solmenix.im.model;

public class Energy_ranking {

    public static class ResultBean {
        private String portraitUri;
        private String nickname;
        private String energy;

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEnergy() {
            return energy;
        }
    }
}
