/*
 * Holds a double price and a list of address strings, filled by the two-argument constructor or by
 * setters.
 */
package cn.solmenix.im.model;

import java.util.ArrayList;

public class Freight {
    private double price;
    private ArrayList<String> address;

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Keeps the passed list itself, so later edits to it show through getAddress.
     */
    public Freight(double price, ArrayList<String> address) {
        this.price = price;
        this.address = address;
    }

    public Freight() {
    }

    public double getPrice() {
        return price;
    }

    public ArrayList<String> getAddress() {
        return address;
    }

    public void setAddress(ArrayList<String> address) {
        this.address = address;
    }
}
