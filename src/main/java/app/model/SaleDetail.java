/*
 * Plain holder for one sale line, filled through setters and read through getters, with no Parcel
 * support and no checks.
 */
package app.model;

/**
 * One sale line of an item: channel, goods and unit, quantity, unit price and amount.
 */
public class SaleDetail {

    private String channelName;
    private String goods;
    private String unit;
    /**
     * Quantity, unit price and amount are separate ints, and nothing here computes the amount from
     * the other two. A caller sets each one on its own, and any left unset reads as 0.
     */
    private int qty;
    private int unitPrice;
    private int amount;

    public String getChannelName() { return channelName; }
    public String getGoods() { return goods; }
    public String getUnit() { return unit; }
    public int getQty() { return qty; }
    public int getUnitPrice() { return unitPrice; }
    public int getAmount() { return amount; }

    public void setChannelName(String channelName) { this.channelName = channelName; }
    public void setGoods(String goods) { this.goods = goods; }
    public void setUnit(String unit) { this.unit = unit; }
    public void setQty(int qty) { this.qty = qty; }
    public void setUnitPrice(int unitPrice) { this.unitPrice = unitPrice; }
    public void setAmount(int amount) { this.amount = amount; }
}
