/*
 * One shipment plan period made of three strings, with Parcel support so it can be handed between
 * components.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shipment plan period: title, plan number and period text.
 */
public class ShipListItem implements Parcelable {

    /**
     * Reads title, planNo and period in the same order writeToParcel writes them. The Parcel holds
     * no field names, so reordering either side silently swaps values between fields.
     */
    public static final Creator<ShipListItem> CREATOR = new Creator<ShipListItem>() {

        @Override
        public ShipListItem createFromParcel(Parcel in) {
            ShipListItem p = new ShipListItem();
            p.title = in.readString();
            p.planNo = in.readString();
            p.period = in.readString();
            return p;
        }

        @Override
        public ShipListItem[] newArray(int size) {
            return new ShipListItem[size];
        }
    };
    private String title;
    private String planNo;
    private String period;

    /**
     * This order is the contract with CREATOR: title, then planNo, then period.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(planNo);
        dest.writeString(period);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() { return title; }
    public String getPlanNo() { return planNo; }
    public String getPeriod() { return period; }

    public void setTitle(String title) { this.title = title; }
    public void setPlanNo(String planNo) { this.planNo = planNo; }
    public void setPeriod(String period) { this.period = period; }
}
