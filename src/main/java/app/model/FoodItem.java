/*
 * Describes one leaf of a three-level food code tree. It repeats the code and name of its big and
 * middle category, so one object carries the whole path, and it passes between screens as a
 * Parcelable of six strings.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of the food code tree: big and middle category code and name, and the item's code and name.
 */
public class FoodItem implements Parcelable {

    public static final Creator<FoodItem> CREATOR = new Creator<FoodItem>() {

        @Override
        public FoodItem createFromParcel(Parcel in) {
            // Reads the six strings in the order writeToParcel writes them: big pair, middle pair,
            // item pair. Both sequences must change together.
            FoodItem p = new FoodItem();
            p.bigCode = in.readString();
            p.bigName = in.readString();
            p.midCode = in.readString();
            p.midName = in.readString();
            p.itemCode = in.readString();
            p.itemName = in.readString();
            return p;
        }

        @Override
        public FoodItem[] newArray(int size) {
            return new FoodItem[size];
        }
    };
    /**
     * Each level is a code with its display name. The codes are kept as strings, so leading zeros
     * survive.
     */
    private String bigCode;
    private String bigName;
    private String midCode;
    private String midName;
    private String itemCode;
    private String itemName;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bigCode);
        dest.writeString(bigName);
        dest.writeString(midCode);
        dest.writeString(midName);
        dest.writeString(itemCode);
        dest.writeString(itemName);
    }

    @Override
    public int describeContents() {
        // Only strings are written, so no file descriptor flags apply.
        return 0;
    }

    public String getBigCode() { return bigCode; }
    public String getBigName() { return bigName; }
    public String getMidCode() { return midCode; }
    public String getMidName() { return midName; }
    public String getItemCode() { return itemCode; }
    public String getItemName() { return itemName; }

    public void setBigCode(String bigCode) { this.bigCode = bigCode; }
    public void setBigName(String bigName) { this.bigName = bigName; }
    public void setMidCode(String midCode) { this.midCode = midCode; }
    public void setMidName(String midName) { this.midName = midName; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public void setItemName(String itemName) { this.itemName = itemName; }
}
