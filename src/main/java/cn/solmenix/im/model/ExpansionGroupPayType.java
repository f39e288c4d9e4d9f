/*
 * Nests a ResultBean with two content strings and a list of PayMethodDTOSBean payment choices.
 * Each choice holds a payType code, an image, a title, content and a mutable checked flag.
 */
package cn.solmenix.im.model;

import java.util.List;

public class ExpansionGroupPayType {

    public static class ResultBean {
        private String content;
        private String content1;
        private List<PayMethodDTOSBean> payMethodDTOS;

        public String getContent() {
            return content;
        }

        public String getContent1() {
            return content1;
        }

        public List<PayMethodDTOSBean> getPayMethodDTOS() {
            return payMethodDTOS;
        }

        public static class PayMethodDTOSBean {
            /**
             * Primitive and false by default. It has the only setter in this file, so it is the
             * one field callers can change.
             */
            private boolean checked;
            /**
             * Boxed, so null when absent.
             */
            private Integer payType;
            private String img;
            private String title;
            private String content;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public Integer getPayType() {
                return payType;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
