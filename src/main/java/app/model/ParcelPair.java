/*
 * Key and value strings carried through an Android Parcel, written and read back as key then
 * value.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelPair implements Parcelable {

    public static final Parcelable.Creator<ParcelPair> CREATOR = new Parcelable.Creator<ParcelPair>() {

        @Override
        public ParcelPair createFromParcel(Parcel in) {

            // Reads must follow writeToParcel's order; swapping these two lines would swap key and
            // value on every unparcel.
            ParcelPair p = new ParcelPair();
            p.setKey(in.readString());
            p.setValue(in.readString());
            return p;
        }

        @Override
        public ParcelPair[] newArray(int size) {
            return new ParcelPair[size];
        }
    };
    private String key;
    private String value;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns 0, as only two strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
