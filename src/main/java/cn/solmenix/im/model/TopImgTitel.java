/*
 * Read-only pair of a url and a title, both null until populated.
 */
package cn.solmenix.im.model;

public class TopImgTitel {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
