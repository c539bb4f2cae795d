/*
 * Holds one order row for shipping; setting the item name also refreshes the initial consonant
 * used by the consonant filter.
 */
package app.model;

/**
 * One order to ship. The item name "전체" marks the total row; the consonant comes from the item
 * name.
 */
public class OrderItem extends BaseItem {

    private String itemName;
    private String packName;
    private String packUnit;
    private int price;
    private String orderCount;
    private int totalPrice;
    private String shipmentName;

    public String getItemName() { return itemName; }
    public String getPackName() { return packName; }
    public String getPackUnit() { return packUnit; }
    public int getPrice() { return price; }
    public String getOrderCount() { return orderCount; }
    public int getTotalPrice() { return totalPrice; }
    public String getShipmentName() { return shipmentName; }

    public void setItemName(String itemName) {
        // setBaseValue runs on every set, so the consonant always follows the latest name. The
        // total row "전체" gets "ㅈ", the same as any other name with that initial.
        setBaseValue(itemName);
        this.itemName = itemName;
    }

    public void setPackName(String packName) { this.packName = packName; }
    public void setPackUnit(String packUnit) { this.packUnit = packUnit; }
    public void setPrice(int price) { this.price = price; }
    /**
     * orderCount stays text, while price and totalPrice are ints.
     */
    public void setOrderCount(String orderCount) { this.orderCount = orderCount; }
    public void setTotalPrice(int totalPrice) { this.totalPrice = totalPrice; }
    public void setShipmentName(String shipmentName) { this.shipmentName = shipmentName; }
}
