package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Eleven strings, parcelled in the order code, label, color, size, shape, material, style, finish,
 * brand, model, serial.
 */
public class ParcelRecord extends BaseItem implements Parcelable {

    public static final Parcelable.Creator<ParcelRecord> CREATOR = new Parcelable.Creator<ParcelRecord>() {

        @Override
        public ParcelRecord createFromParcel(Parcel in) {
            // Built with the no-argument constructor and then filled only through these setters,
            // which do nothing but assign.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(label);
        dest.writeString(getColor());
        dest.writeString(getSize());
        dest.writeString(getShape());
        dest.writeString(getMaterial());
        dest.writeString(getStyle());
        dest.writeString(getFinish());
        dest.writeString(getBrand());
        dest.writeString(getModel());
        dest.writeString(getSerial());
    }

    public String getBrand() {
        return brand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getColor() {
        return color;
    }

    public String getMaterial() {
        return material;
    }

    public String getModel() {
        return model;
    }

    public String getFinish() {
        return finish;
    }

    public String getStyle() {
        return style;
    }

    public String getSize() {
        return size;
    }

    public String getShape() {
        return shape;
    }

    public String getSerial() {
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
