/*
 * Nests a ResultBean that describes a friend with a display name, a description and three lists:
 * tags, phones and image URIs. Each phone and image entry wraps one mutable content string. Each
 * tag entry reaches its tagName through a further FriendshipsTagBean, so reading a tag name takes
 * two getter calls, either of which can meet null.
 */
package cn.solmenix.im.model;

import java.util.List;

public class FriendDescribeNew {

    public static class ResultBean {
        private String displayName;
        private List<TagListBean> tagList;
        private String description;
        private List<PhonesBean> phones;
        private List<ImageUrisBean> imageUris;

        public String getDisplayName() {
            return displayName;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public String getDescription() {
            return description;
        }

        public List<PhonesBean> getPhones() {
            return phones;
        }

        public List<ImageUrisBean> getImageUris() {
            return imageUris;
        }

        /**
         * ImageUrisBean and PhonesBean have the same shape, a single settable content string, but
         * they stay separate types.
         */
        public static class ImageUrisBean {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public static class PhonesBean {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public static class TagListBean {
            private FriendshipsTagBean friendshipsTag;

            public FriendshipsTagBean getFriendshipsTag() {
                return friendshipsTag;
            }

            /**
             * The tag name sits one level deeper than the phone and image content and has no
             * setter.
             */
            public static class FriendshipsTagBean {
                private String tagName;

                public String getTagName() {
                    return tagName;
                }
            }
        }
    }
}
