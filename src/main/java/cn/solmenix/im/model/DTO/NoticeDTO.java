/*
 * Groups a nested ResultBean that carries a notice's title, content, int type and id.
 */
package cn.solmenix.im.model.DTO;

public class NoticeDTO {

    /**
     * Title, content and type can be set, but id has only a getter, so updating a bean leaves its
     * id unchanged.
     */
    public static class ResultBean {
        private String title;
        private String content;
        /**
         * An unset type reads as 0, not null.
         */
        private int type;
        private String id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }
    }
}
