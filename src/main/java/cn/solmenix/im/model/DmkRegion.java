/*
 * Holds a region's name, its id and a pid string, each read-only.
 */
package cn.solmenix.im.model;

public class DmkRegion {
    private String name;
    private String id;
    private String pid;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }
}
