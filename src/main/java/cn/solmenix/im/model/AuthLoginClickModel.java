/*
 * Holds a name and a url string, readable only through getters.
 */
package cn.solmenix.im.model;

public class AuthLoginClickModel {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
