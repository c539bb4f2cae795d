/*
 * Plain holder for one widget sales row. Count and amount are ints, so the total row must fit in
 * int range like every other row.
 */
package app.model;

/**
 * One row of today's sales in the widget: name, count and amount. The name "합계" marks the total.
 */
public class NowSale {

    private String name;
    private int count;
    private int amount;

    public String getName() { return name; }
    public int getCount() { return count; }
    public int getAmount() { return amount; }

    public void setName(String name) { this.name = name; }
    public void setCount(int count) { this.count = count; }
    public void setAmount(int amount) { this.amount = amount; }
}
