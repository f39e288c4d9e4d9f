/*
 * Value object of four String fields whose equals and hashCode both use all four, so equal
 * instances hash alike in sets and map keys. The fields stay mutable, so changing one after an
 * instance is used as a hash key moves its hash and the entry can no longer be found.
 */
package cn.solmenix.im.model;

import java.util.Objects;

public class Gathering {
    private String startTime;
    private String endTime;
    private String limitNum;
    private String price;

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, e.g. startTime='null'.
        return "Gathering{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", limitNum='" + limitNum + '\'' +
                ", price='" + price + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain Gathering
        // even with the same values.
        if (o == null || getClass() != o.getClass()) return false;
        Gathering gathering = (Gathering) o;
        return Objects.equals(startTime, gathering.startTime) &&
                Objects.equals(endTime, gathering.endTime) &&
                Objects.equals(limitNum, gathering.limitNum) &&
                Objects.equals(price, gathering.price);
    }

    @Override
    public int hashCode() {
        // Objects.hash tolerates null fields, so unset instances still hash consistently with
        // equals.
        return Objects.hash(startTime, endTime, limitNum, price);
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Gathering() {
    }

    public Gathering(String startTime, String endTime, String limitNum, String price) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.limitNum = limitNum;
        this.price = price;
    }
}
