/*
 * Read-only holder of title, image, source and url; with no setters or constructor, the fields
 * stay null unless filled by reflection, such as a JSON parser.
 */
package cn.solmenix.im.model.param;

public class FriendParam {
    private String title;
    private String image;
    private String source;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }
}
