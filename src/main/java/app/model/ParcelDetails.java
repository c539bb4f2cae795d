/*
 * Carries a weekly quantity table through Android Parcels: two identifying strings, a summary, a
 * quantity for each day from Sunday to Saturday, an extra margin int, a remaining quantity for
 * each day, a remaining total and a version number. CREATOR rebuilds an instance by reading values
 * through the layout-named setters. writeToParcel emits the same values through the day-named
 * getters, each of which returns one layout-named field. Both methods must walk the values in one
 * shared sequence, because a Parcel holds no field names.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrying three strings followed by seventeen ints. The order the fields are declared
 * in plays no part in the layout on the wire.
 * The setters and fields keep the server's key names.
 */
public class ParcelDetails implements Parcelable {

    /**
     * Android looks this factory up by the exact field name CREATOR when unparcelling, so renaming
     * it breaks reading these objects back.
     */
    public static final Creator<ParcelDetails> CREATOR = new Creator<ParcelDetails>() {

        @Override
        public ParcelDetails createFromParcel(Parcel in) {
            // Each read consumes the next value in the Parcel, so the order of these calls is the
            // wire format. For example, the fourth value read is Sunday's quantity, stored in
            // width, and the eleventh is margin.
            ParcelDetails p = new ParcelDetails();
            p.setSubtitle(in.readString());
            p.setTitle(in.readString());
            p.setSummary(in.readString());
            p.setWidth(in.readInt());
            p.setHeight(in.readInt());
            p.setLeft(in.readInt());
            p.setTop(in.readInt());
            p.setRight(in.readInt());
            p.setBottom(in.readInt());
            p.setPadding(in.readInt());
            p.setMargin(in.readInt());
            p.setSpacing(in.readInt());
            p.setDepth(in.readInt());
            p.setRadius(in.readInt());
            p.setOpacity(in.readInt());
            p.setScale(in.readInt());
            p.setRotation(in.readInt());
            p.setWeight(in.readInt());
            p.setLevel(in.readInt());
            p.setIndex(in.readInt());
            return p;
        }

        @Override
        public ParcelDetails[] newArray(int size) {
            // Returns an array of nulls for the framework to fill; no ParcelDetails is created
            // here.
            return new ParcelDetails[size];
        }
    };
    private int radius;
    private String subtitle;
    private String title;
    private int height;
    private int weight;
    private int level;
    private int margin;
    private int spacing;
    private int width;
    private int scale;
    private int right;
    private int left;
    private int opacity;
    private int top;
    private int padding;
    private int depth;
    private int rotation;
    private String summary;
    private int index;
    private int bottom;

    /**
     * Writes three strings, then seventeen ints, in exactly the sequence createFromParcel reads
     * them back. Because the getters return layout-named fields, getSundayQty() writes width,
     * which matches setWidth's read slot. Swapping or adding a line here without the same change
     * in createFromParcel shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMethodCode());
        dest.writeString(getMethodName());
        dest.writeString(summary);
        dest.writeInt(getSundayQty());
        dest.writeInt(getMondayQty());
        dest.writeInt(getTuesdayQty());
        dest.writeInt(getWednesdayQty());
        dest.writeInt(getThursdayQty());
        dest.writeInt(getFridayQty());
        dest.writeInt(getSaturdayQty());
        // margin has no getter, so it is written directly; its slot lies between Saturday's
        // quantity and Sunday's remaining quantity.
        dest.writeInt(margin);
        dest.writeInt(getSundayRemainingQty());
        dest.writeInt(getMondayRemainingQty());
        dest.writeInt(getTuesdayRemainingQty());
        dest.writeInt(getWednesdayRemainingQty());
        dest.writeInt(getThursdayRemainingQty());
        dest.writeInt(getFridayRemainingQty());
        dest.writeInt(getSaturdayRemainingQty());
        dest.writeInt(getTotalRemainingQty());
        // The final slot: getVersion() returns index, which setIndex fills from the last readInt.
        dest.writeInt(getVersion());
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Returns index; like every day-named getter below, it returns a single field whose name does
     * not match the getter.
     */
    public int getVersion() {
        return index;
    }

    public int getFridayRemainingQty() {
        return rotation;
    }

    public int getFridayQty() {
        return bottom;
    }

    public int getMondayRemainingQty() {
        return depth;
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getMondayQty() {
        return height;
    }

    public int getSaturdayRemainingQty() {
        return weight;
    }

    public int getSaturdayQty() {
        return padding;
    }

    public String getMethodCode() {
        return subtitle;
    }

    public String getMethodName() {
        return title;
    }

    public int getTotalRemainingQty() {
        return level;
    }

    public int getSundayRemainingQty() {
        return spacing;
    }

    public int getSundayQty() {
        return width;
    }

    public int getThursdayRemainingQty() {
        return scale;
    }

    public int getThursdayQty() {
        return right;
    }

    public int getTuesdayRemainingQty() {
        return radius;
    }

    public int getTuesdayQty() {
        return left;
    }

    public int getWednesdayRemainingQty() {
        return opacity;
    }

    public int getWednesdayQty() {
        return top;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

}
