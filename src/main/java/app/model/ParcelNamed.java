/*
 * Carries seven strings through Android Parcels: createFromParcel restores them setter by setter,
 * and writeToParcel writes them back in the same sequence. Some values are written via getters
 * whose names describe them differently from the fields they return, such as getItemName()
 * returning lastName. setLastName also forwards its value to setBaseValue, so the base value
 * follows the last name both for direct calls and when a Parcel is read.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Seven strings, parcelled as first name, middle name, last name, prefix, suffix, nationality,
 * occupation.
 * The setters and fields keep the server's key names; the getters say what each value is.
 */
public class ParcelNamed extends BaseItem implements Parcelable {

    public static final Parcelable.Creator<ParcelNamed> CREATOR = new Parcelable.Creator<ParcelNamed>() {

        @Override
        public ParcelNamed createFromParcel(Parcel in) {
            ParcelNamed p = new ParcelNamed();
            p.setFirstName(in.readString());
            p.setMiddleName(in.readString());
            p.setLastName(in.readString());
            p.setPrefix(in.readString());
            p.setSuffix(in.readString());
            p.setNationality(in.readString());
            p.setOccupation(in.readString());
            return p;
        }

        @Override
        public ParcelNamed[] newArray(int size) {
            return new ParcelNamed[size];
        }
    };
    private String firstName;
    private String lastName;
    private String middleName;
    private String nationality;
    private String suffix;
    private String occupation;
    private String prefix;

    public void setLastName(String lastName) {
        // Runs on every call, including the one made from createFromParcel.
        setBaseValue(lastName);
        this.lastName = lastName;
    }

    /**
     * The third value written is getItemName(), which returns lastName and matches the third read,
     * setLastName. Likewise getCategory() returns middleName and getItemCode() returns suffix,
     * written in slots two and five.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getFirstName());
        dest.writeString(getCategory());
        dest.writeString(getItemName());
        dest.writeString(prefix);
        dest.writeString(getItemCode());
        dest.writeString(nationality);
        dest.writeString(getOccupation());
    }

    public String getOccupation() {
        return occupation;
    }

    /**
     * Returns 0 because only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return middleName;
    }

    public String getItemName() {
        return lastName;
    }

    public String getItemCode() {
        return suffix;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
