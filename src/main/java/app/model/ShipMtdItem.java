/*
 * Plain code-and-name pair for a shipment method, filled by setters, with no Parcel support.
 */
package app.model;

/**
 * A shipment method: code and name.
 */
public class ShipMtdItem {

    private String code;
    private String name;

    public String getCode() { return code; }
    public String getName() { return name; }

    public void setCode(String code) { this.code = code; }
    public void setName(String name) { this.name = name; }
}
