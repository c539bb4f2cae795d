/*
 * Four-string record written to and read from an Android Parcel in the order red, green, blue,
 * alpha. red is exposed through getCultItemNo() and blue through getItemName().
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import model.CultItem;

public class ParcelFour extends BaseItem implements CultItem {

    public static final Parcelable.Creator<ParcelFour> CREATOR = new Parcelable.Creator<ParcelFour>() {

        @Override
        public ParcelFour createFromParcel(Parcel in) {
            ParcelFour p = new ParcelFour();
            // Restoring through the setters means the unparcelled blue value also passes through
            // setBaseValue, the same as when it is set directly.
            p.setRed(in.readString());
            p.setGreen(in.readString());
            p.setBlue(in.readString());
            p.setAlpha(in.readString());
            return p;
        }

        @Override
        public ParcelFour[] newArray(int size) {
            return new ParcelFour[size];
        }
    };
    private String green;
    private String blue;
    private String alpha;
    private String red;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(red);
        dest.writeString(green);
        dest.writeString(blue);
        dest.writeString(alpha);
    }

    public String getCultItemNo() {
        return red;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getItemName() {
        return blue;
    }

    public void setBlue(String blue) {
        // Passes the value to setBaseValue as well as storing it in blue, so both receive whatever
        // is given here, null included.
        setBaseValue(blue);
        this.blue = blue;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public void setGreen(String green) {
        this.green = green;
    }
}
