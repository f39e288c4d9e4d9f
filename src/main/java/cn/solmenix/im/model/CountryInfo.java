/*
 * Carries a single zip code string so it can be passed between Android components as a Parcelable.
 */
package cn.solmenix.im.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryInfo implements Parcelable {
    private String zipCode;

    /**
     * Reads the zip code from the same parcel position that writeToParcel writes it to. Any added
     * field needs the same read and write order in both methods.
     */
    protected CountryInfo(Parcel in) {
        zipCode = in.readString();
    }

    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel in) {
            return new CountryInfo(in);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };

    public String getZipCode() {
        return zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zipCode);
    }
}
