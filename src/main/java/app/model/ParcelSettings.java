/*
 * Carries one int and five strings through Android Parcels; the getters name them as ship date,
 * version, item summary, day code, shipment code and channel name. createFromParcel fills them
 * through the setters, and writeToParcel writes them back through the getters in one shared order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Value object passed through Android Parcels. The layout on the wire is name, version, author,
 * category, tag, then description.
 * The setters and fields keep the server's key names.
 */
public class ParcelSettings implements Parcelable {

    public static final Creator<ParcelSettings> CREATOR = new Creator<ParcelSettings>() {

        @Override
        public ParcelSettings createFromParcel(Parcel in) {
            // The second read is an int. writeToParcel must write getVersion() with writeInt in
            // that same slot, or every string after it is misread.
            ParcelSettings p = new ParcelSettings();
            p.setName(in.readString());
            p.setVersion(in.readInt());
            p.setAuthor(in.readString());
            p.setCategory(in.readString());
            p.setTag(in.readString());
            p.setDescription(in.readString());
            return p;
        }

        @Override
        public ParcelSettings[] newArray(int size) {
            return new ParcelSettings[size];
        }
    };
    private String description;
    private int version;
    private String author;
    private String name;
    private String tag;
    private String category;

    public String getChannelName() {
        return description;
    }

    public int getVersion() {
        return version;
    }

    public String getItemSummary() {
        return author;
    }

    public String getShipDate() {
        return name;
    }

    public String getShipmentCode() {
        return tag;
    }

    public String getDayCode() {
        return category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each getter returns the field that its matching read slot sets. For example, getShipDate()
     * returns name, written first where setName is read first, and getChannelName() returns
     * description, written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getShipDate());
        dest.writeInt(getVersion());
        dest.writeString(getItemSummary());
        dest.writeString(getDayCode());
        dest.writeString(getShipmentCode());
        dest.writeString(getChannelName());
    }
}
