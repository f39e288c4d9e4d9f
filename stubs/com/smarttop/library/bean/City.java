// Stand-in for the smarttop address selector: one city (region code and name).
package com.smarttop.library.bean;

public class City {
    public String code;
    public String name;

    public City(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
