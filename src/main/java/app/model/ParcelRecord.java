/*
 * Moves an item record of eleven strings through Android Parcels. CREATOR fills a new instance
 * setter by setter, and writeToParcel sends the values back out, mostly through getters that
 * describe each value, such as getLocation() for color and getPlanCount() for serial. Both sides
 * follow one field sequence, so the getter and setter sharing a field must sit at the same
 * position in each. Unlike ParcelFour and ParcelNamed, no setter in this class calls setBaseValue.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Eleven strings, parcelled in the order code, label, color, size, shape, material, style, finish,
 * brand, model, serial.
 * The setters and fields keep the server's key names; the getters say what each value is.
 */
public class ParcelRecord extends BaseItem implements Parcelable {

    /**
     * The framework locates this factory by the name CREATOR; each call returns a new, fully
     * populated instance.
     */
    public static final Parcelable.Creator<ParcelRecord> CREATOR = new Parcelable.Creator<ParcelRecord>() {

        @Override
        public ParcelRecord createFromParcel(Parcel in) {
            ParcelRecord p = new ParcelRecord();
            p.setCode(in.readString());
            p.setLabel(in.readString());
            p.setColor(in.readString());
            p.setSize(in.readString());
            p.setShape(in.readString());
            p.setMaterial(in.readString());
            p.setStyle(in.readString());
            p.setFinish(in.readString());
            p.setBrand(in.readString());
            p.setModel(in.readString());
            p.setSerial(in.readString());
            return p;
        }

        @Override
        public ParcelRecord[] newArray(int size) {
            // Returns an array of nulls, sized for the framework to fill.
            return new ParcelRecord[size];
        }
    };
    private String code;
    private String label;

    private String color;
    private String size;
    private String shape;
    private String material;

    private String style;
    private String finish;

    private String brand;
    private String model;
    private String serial;

    /**
     * Only code and label are written straight from fields, since they have no getters; the rest
     * pair up by field. For example, getCultItemNo() returns finish, written eighth, which matches
     * the eighth read, setFinish.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(label);
        dest.writeString(getLocation());
        dest.writeString(getItemName());
        dest.writeString(getItemType());
        dest.writeString(getLotArea());
        dest.writeString(getCultStartDate());
        dest.writeString(getCultItemNo());
        dest.writeString(getCultEndDate());
        dest.writeString(getLotNumber());
        dest.writeString(getPlanCount());
    }

    /**
     * Returns brand, the ninth value in the parcel.
     */
    public String getCultEndDate() {
        return brand;
    }

    /**
     * Returns 0 because only strings are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocation() {
        return color;
    }

    public String getLotArea() {
        return material;
    }

    public String getLotNumber() {
        return model;
    }

    public String getCultItemNo() {
        return finish;
    }

    public String getCultStartDate() {
        return style;
    }

    public String getItemName() {
        return size;
    }

    public String getItemType() {
        return shape;
    }

    public String getPlanCount() {
        return serial;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
