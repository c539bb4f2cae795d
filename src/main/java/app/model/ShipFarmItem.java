/*
 * Represents one farm's item in a shipment plan period and can travel between Android components
 * as a Parcel. It extends BaseItem and routes the title through setTitle, so the base value
 * follows the title, even when an item is rebuilt from a Parcel. writeToParcel and CREATOR handle
 * ten strings in one fixed order, from title first to shipmentCode last.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One farm item of a shipment plan period. status is null (not registered), "N" (registered) or
 * "Y" (confirmed); the consonant comes from the title.
 */
public class ShipFarmItem extends BaseItem implements Parcelable {

    /**
     * Uses setTitle rather than assigning title directly, so an unparceled item gets its base
     * value set the same way as one built through setters. The other nine fields are assigned
     * directly, in the order writeToParcel wrote them.
     */
    public static final Creator<ShipFarmItem> CREATOR = new Creator<ShipFarmItem>() {

        @Override
        public ShipFarmItem createFromParcel(Parcel in) {
            ShipFarmItem p = new ShipFarmItem();
            p.setTitle(in.readString());
            p.status = in.readString();
            p.channel = in.readString();
            p.channelName = in.readString();
            p.itemName = in.readString();
            p.site = in.readString();
            p.farmCode = in.readString();
            p.shipNo = in.readString();
            p.itemCode = in.readString();
            p.shipmentCode = in.readString();
            return p;
        }

        @Override
        public ShipFarmItem[] newArray(int size) {
            return new ShipFarmItem[size];
        }
    };
    private String title;
    /**
     * writeString and readString also carry null, so a status of not registered survives a Parcel
     * round trip as null.
     */
    private String status;
    private String channel;
    private String channelName;
    private String itemName;
    private String site;
    private String farmCode;
    private String shipNo;
    private String itemCode;
    private String shipmentCode;

    /**
     * Writes the ten fields in the order CREATOR reads them; a field added or moved here must move
     * the same way there, or later values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(channel);
        dest.writeString(channelName);
        dest.writeString(itemName);
        dest.writeString(site);
        dest.writeString(farmCode);
        dest.writeString(shipNo);
        dest.writeString(itemCode);
        dest.writeString(shipmentCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() { return title; }
    public String getStatus() { return status; }
    public String getChannel() { return channel; }
    public String getChannelName() { return channelName; }
    public String getItemName() { return itemName; }
    public String getSite() { return site; }
    public String getFarmCode() { return farmCode; }
    public String getShipNo() { return shipNo; }
    public String getItemCode() { return itemCode; }
    public String getShipmentCode() { return shipmentCode; }

    /**
     * Calls setBaseValue before storing the title, which keeps BaseItem's value in step with the
     * title.
     */
    public void setTitle(String title) {
        setBaseValue(title);
        this.title = title;
    }

    public void setStatus(String status) { this.status = status; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public void setSite(String site) { this.site = site; }
    public void setFarmCode(String farmCode) { this.farmCode = farmCode; }
    public void setShipNo(String shipNo) { this.shipNo = shipNo; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public void setShipmentCode(String shipmentCode) { this.shipmentCode = shipmentCode; }
}
