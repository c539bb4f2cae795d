/*
 * Adds one stored field to ProductionPlan and overrides nothing, so every other behaviour is the
 * parent's.
 */
package app.model;

import model.ProductionPlan;

/**
 * The production plan of a farm item as the plan list fetches it; the detail screen reads it as a
 * ProductionPlan. prodCode is set by the list screen and not read back.
 */
public class FarmProdPlan extends ProductionPlan {

    private String prodCode;

    public void setProdCode(String prodCode) { this.prodCode = prodCode; }
}
