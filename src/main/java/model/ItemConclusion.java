/*
 * A production plan farm item, parceled as three strings. The reading is split out into
 * readFromParcel, which is protected, so subclasses can call or override it.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.BaseItem;

/**
 * A farm item of the production plan: confirm status (null not registered, "N" registered, "Y"
 * confirmed), item code and name. The consonant comes from the item name. app.model.FarmProd
 * extends it.
 */
public class ItemConclusion extends BaseItem implements Parcelable {

    public static final Creator<ItemConclusion> CREATOR = new Creator<ItemConclusion>() {

        @Override
        public ItemConclusion createFromParcel(Parcel in) {
            ItemConclusion p = new ItemConclusion();
            // This CREATOR always builds an ItemConclusion, so a subclass that adds fields needs
            // its own CREATOR to come back as its own type.
            p.readFromParcel(in);
            return p;
        }

        @Override
        public ItemConclusion[] newArray(int size) {
            return new ItemConclusion[size];
        }
    };
    private String confirmStatus;
    private String itemCode;
    private String itemName;

    /**
     * Reads confirmStatus, itemCode and itemName in the order writeToParcel writes them. The name
     * goes through setItemName, so setBaseValue also runs for unparceled items.
     */
    protected void readFromParcel(Parcel in) {
        confirmStatus = in.readString();
        itemCode = in.readString();
        setItemName(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confirmStatus);
        dest.writeString(itemCode);
        dest.writeString(itemName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getConfirmStatus() { return confirmStatus; }
    public String getItemCode() { return itemCode; }
    public String getItemName() { return itemName; }

    public void setConfirmStatus(String confirmStatus) { this.confirmStatus = confirmStatus; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }

    /**
     * setBaseValue is called before the field is stored, which keeps BaseItem in step with the
     * name.
     */
    public void setItemName(String itemName) {
        setBaseValue(itemName);
        this.itemName = itemName;
    }
}
