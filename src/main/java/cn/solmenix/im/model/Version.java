/*
 * Read-only version record of newversion text, content, a download url and an int enforce value
 * that defaults to 0 when absent.
 */
package cn.solmenix.im.model;

public class Version {
    private String newversion;
    private String content;
    private String downloadurl;
    private int enforce;

    public String getNewversion() {
        return newversion;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public int getEnforce() {
        return enforce;
    }
}
