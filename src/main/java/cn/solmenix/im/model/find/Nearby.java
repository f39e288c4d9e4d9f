/*
 * Read-only entry pairing a uid and a Users profile with a double distance, which defaults to 0.0.
 */
package cn.solmenix.im.model.find;

import cn.solmenix.im.model.Users;

public class Nearby {
    private String uid;
    private Users users;
    private double distance;

    public String getUid() {
        return uid;
    }

    public Users getUsers() {
        return users;
    }

    public double getDistance() {
        return distance;
    }
}
