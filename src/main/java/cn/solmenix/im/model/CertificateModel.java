/*
 * Holds one image string, read-only.
 */
package cn.solmenix.im.model;

public class CertificateModel {

    public static class ResultBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
