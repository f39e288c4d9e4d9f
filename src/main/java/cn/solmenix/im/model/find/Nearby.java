package cn.solmenix.im.model.find;

public class Nearby {
    private String uid;
    private String users;
    private double distance;

    public String getUid() {
        return uid;
    }

    public String getUsers() {
        return users;
    }

    public double getDistance() {
        return distance;
    }
}
