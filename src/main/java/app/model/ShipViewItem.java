/*
 * Carries one day's confirmed shipment between Android components as a Parcel. Eight descriptive
 * strings are followed by five packing units, each paired by number with a quantity, so
 * packingUnit03 goes with qty03. writeToParcel writes all the strings first and then the five
 * ints, and CREATOR reads them back in exactly that sequence.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day's confirmed shipment: item, date, method, channel, five packing units with their
 * quantities, and the notes for the store.
 */
public class ShipViewItem implements Parcelable {

    /**
     * Reads thirteen strings and then five ints, matching writeToParcel. Because the ints come
     * last, a new string field must be inserted before the first readInt on both sides, or every
     * later value shifts into the wrong field.
     */
    public static final Creator<ShipViewItem> CREATOR = new Creator<ShipViewItem>() {

        @Override
        public ShipViewItem createFromParcel(Parcel in) {
            ShipViewItem p = new ShipViewItem();
            p.itemName = in.readString();
            p.shipDate = in.readString();
            p.shipmentMthdName = in.readString();
            p.channelName = in.readString();
            p.shelvesDispYnMsg = in.readString();
            p.clerkCommNeedMsg = in.readString();
            p.clerkMobNo = in.readString();
            p.etcReqMsg = in.readString();
            p.packingUnit01 = in.readString();
            p.packingUnit02 = in.readString();
            p.packingUnit03 = in.readString();
            p.packingUnit04 = in.readString();
            p.packingUnit05 = in.readString();
            p.qty01 = in.readInt();
            p.qty02 = in.readInt();
            p.qty03 = in.readInt();
            p.qty04 = in.readInt();
            p.qty05 = in.readInt();
            return p;
        }

        @Override
        public ShipViewItem[] newArray(int size) {
            return new ShipViewItem[size];
        }
    };
    private String itemName;
    private String shipDate;
    private String shipmentMthdName;
    private String channelName;
    /**
     * These message fields and clerkMobNo are plain strings copied through the Parcel as they are;
     * this class does not check or format them.
     */
    private String shelvesDispYnMsg;
    private String clerkCommNeedMsg;
    private String clerkMobNo;
    private String etcReqMsg;
    /**
     * The packing units and quantities form five fixed slots, numbered 01 to 05. An unset slot has
     * a null unit name, and its quantity stays 0.
     */
    private String packingUnit01;
    private String packingUnit02;
    private String packingUnit03;
    private String packingUnit04;
    private String packingUnit05;
    /**
     * Quantities are ints that default to 0 when never set; writeInt and readInt carry them across
     * the Parcel unchanged.
     */
    private int qty01;
    private int qty02;
    private int qty03;
    private int qty04;
    private int qty05;

    /**
     * Writes in declaration order, strings first and then ints, which is the order CREATOR reads;
     * keep the field list, this method and CREATOR in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemName);
        dest.writeString(shipDate);
        dest.writeString(shipmentMthdName);
        dest.writeString(channelName);
        dest.writeString(shelvesDispYnMsg);
        dest.writeString(clerkCommNeedMsg);
        dest.writeString(clerkMobNo);
        dest.writeString(etcReqMsg);
        dest.writeString(packingUnit01);
        dest.writeString(packingUnit02);
        dest.writeString(packingUnit03);
        dest.writeString(packingUnit04);
        dest.writeString(packingUnit05);
        dest.writeInt(qty01);
        dest.writeInt(qty02);
        dest.writeInt(qty03);
        dest.writeInt(qty04);
        dest.writeInt(qty05);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters and setters do no checks, so a slot's unit and its quantity are set independently;
     * only the shared number ties qty01 to packingUnit01.
     */
    public String getItemName() { return itemName; }
    public String getShipDate() { return shipDate; }
    public String getShipmentMthdName() { return shipmentMthdName; }
    public String getChannelName() { return channelName; }
    public String getShelvesDispYnMsg() { return shelvesDispYnMsg; }
    public String getClerkCommNeedMsg() { return clerkCommNeedMsg; }
    public String getClerkMobNo() { return clerkMobNo; }
    public String getEtcReqMsg() { return etcReqMsg; }
    public String getPackingUnit01() { return packingUnit01; }
    public String getPackingUnit02() { return packingUnit02; }
    public String getPackingUnit03() { return packingUnit03; }
    public String getPackingUnit04() { return packingUnit04; }
    public String getPackingUnit05() { return packingUnit05; }
    public int getQty01() { return qty01; }
    public int getQty02() { return qty02; }
    public int getQty03() { return qty03; }
    public int getQty04() { return qty04; }
    public int getQty05() { return qty05; }

    public void setItemName(String itemName) { this.itemName = itemName; }
    public void setShipDate(String shipDate) { this.shipDate = shipDate; }
    public void setShipmentMthdName(String shipmentMthdName) { this.shipmentMthdName = shipmentMthdName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public void setShelvesDispYnMsg(String shelvesDispYnMsg) { this.shelvesDispYnMsg = shelvesDispYnMsg; }
    public void setClerkCommNeedMsg(String clerkCommNeedMsg) { this.clerkCommNeedMsg = clerkCommNeedMsg; }
    public void setClerkMobNo(String clerkMobNo) { this.clerkMobNo = clerkMobNo; }
    public void setEtcReqMsg(String etcReqMsg) { this.etcReqMsg = etcReqMsg; }
    public void setPackingUnit01(String packingUnit01) { this.packingUnit01 = packingUnit01; }
    public void setPackingUnit02(String packingUnit02) { this.packingUnit02 = packingUnit02; }
    public void setPackingUnit03(String packingUnit03) { this.packingUnit03 = packingUnit03; }
    public void setPackingUnit04(String packingUnit04) { this.packingUnit04 = packingUnit04; }
    public void setPackingUnit05(String packingUnit05) { this.packingUnit05 = packingUnit05; }
    public void setQty01(int qty01) { this.qty01 = qty01; }
    public void setQty02(int qty02) { this.qty02 = qty02; }
    public void setQty03(int qty03) { this.qty03 = qty03; }
    public void setQty04(int qty04) { this.qty04 = qty04; }
    public void setQty05(int qty05) { this.qty05 = qty05; }
}
