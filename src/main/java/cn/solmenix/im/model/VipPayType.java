package cn.solmenix.im.model;

public class VipPayType {

    public static class ResultBean {
        private boolean checked;
        private String payType;
        private String type;
        private String img;
        private String title;
        private String content;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getPayType() {
            return payType;
        }

        public String getType() {
            return type;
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
