/*
 * Describes a sale channel as a code and a name, which can be passed between Android components in
 * a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sale channel: code and name.
 */
public class SaleChannel implements Parcelable {

    /**
     * Builds an empty channel and reads code and then name, the order writeToParcel writes them. A
     * Parcel holds no field names, so a new field must go at the same position on both sides.
     */
    public static final Creator<SaleChannel> CREATOR = new Creator<SaleChannel>() {

        @Override
        public SaleChannel createFromParcel(Parcel in) {
            SaleChannel p = new SaleChannel();
            p.code = in.readString();
            p.name = in.readString();
            return p;
        }

        @Override
        public SaleChannel[] newArray(int size) {
            return new SaleChannel[size];
        }
    };
    private String code;
    private String name;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() { return code; }
    public String getName() { return name; }

    public void setCode(String code) { this.code = code; }
    public void setName(String name) { this.name = name; }
}
