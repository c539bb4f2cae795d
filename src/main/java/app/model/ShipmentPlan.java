/*
 * Plain holder of one detail line: sale date, item name, quantity and amount, with no Parcel
 * support and no checks.
 */
package app.model;

/**
 * One line of a payment's detail list ("paymentdetlist.list"), a sale or a cancellation, kept in
 * LocalFood for the detail list screen.
 */
public class ShipmentPlan {
    private String saleDate;
    private String itemName;
    /**
     * qty and amount are separate ints; nothing here derives one from the other, and unset values
     * read as 0.
     */
    private int qty;
    private int amount;

    public String getSaleDate() { return saleDate; }
    public String getItemName() { return itemName; }
    public int getQty() { return qty; }
    public int getAmount() { return amount; }

    public void setSaleDate(String saleDate) { this.saleDate = saleDate; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public void setQty(int qty) { this.qty = qty; }
    public void setAmount(int amount) { this.amount = amount; }
}
