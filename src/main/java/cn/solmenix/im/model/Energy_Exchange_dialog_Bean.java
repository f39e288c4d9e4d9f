/*
 * Pairs an int id with a name, both fixed by the constructor because neither has a setter.
 */
package cn.solmenix.im.model;

public class Energy_Exchange_dialog_Bean {
    private int id;
    private String name;

    public Energy_Exchange_dialog_Bean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
