/*
 * Wraps a single id string. getPage and setPage read and write that id, and toString renders it as
 * Page_Address{id='...'}.
 */
package cn.solmenix.im.model;

public class Page_Address_delete {

    private String id;

    public Page_Address_delete(String id) {

        this.id = id;
    }

    public Page_Address_delete() {

    }
    public String getPage() {
        return id;
    }

    public void setPage(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Page_Address{" +
                "id='" + id + '\'' +
                '}';
    }
}
