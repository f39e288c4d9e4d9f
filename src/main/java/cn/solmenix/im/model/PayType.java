/*
 * Same shape as PayByDmk: a ResultBean listing pay methods, each with a mutable checked flag and
 * read-only type, image, title and content.
 */
package cn.solmenix.im.model;

import java.util.List;

public class PayType {

    public static class ResultBean {
        private List<PayMethodDTOSBean> payMethodDTOS;

        public List<PayMethodDTOSBean> getPayMethodDTOS() {
            return payMethodDTOS;
        }

        public static class PayMethodDTOSBean {
            private boolean checked;
            /**
             * Starts at 0, unlike the PayByDmk field, so getPayType returns zero rather than null
             * when nothing writes it.
             */
            private Integer payType = 0;
            private String img;
            private String title;
            private String content;

            /**
             * Reads the primitive flag, false by default.
             */
            public boolean getChecked() {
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
