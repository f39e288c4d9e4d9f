// Stand-in for the AMap SDK: a marker kept in its map's marker list until removed.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> owner;

    public Marker(List<Marker> owner) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
