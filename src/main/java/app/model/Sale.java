/*
 * Holds one item's sales total row, filled through setters; only the category setter also feeds
 * BaseItem.
 */
package app.model;

/**
 * One item's sales total. The category "전체" marks the total row; the consonant comes from the
 * category.
 */
public class Sale extends BaseItem {

    private String code;
    private String itemCode;
    private String category;
    private String name;

    public String getCode() { return code; }
    public String getItemCode() { return itemCode; }
    public String getCategory() { return category; }
    public String getName() { return name; }

    public void setCode(String code) { this.code = code; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }

    /**
     * Passes the category to setBaseValue before storing it, so BaseItem's value follows every
     * category change made through this setter.
     */
    public void setCategory(String category) {
        setBaseValue(category);
        this.category = category;
    }

    public void setName(String name) { this.name = name; }
}
