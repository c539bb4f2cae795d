/*
 * Holds one item's yearly production plan and passes it between components as a Parcel: two int
 * arrays of monthly values, followed by three strings. writeToParcel and CREATOR use the same
 * order, arrays first.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A year's production plan of one item: remaining and planned quantity per month, the year (set
 * as planYear), cultivation shape ("하우스" or "노지") and cultivated area. app.model.FarmProdPlan
 * extends it.
 */
public class ProductionPlan implements Parcelable {

    public static final Creator<ProductionPlan> CREATOR = new Creator<ProductionPlan>() {

        @Override
        public ProductionPlan createFromParcel(Parcel in) {
            ProductionPlan p = new ProductionPlan();
            // createIntArray reads the length that writeIntArray stored, so each array comes back
            // at its original size; an array written as null comes back as null.
            p.remainingQuantities = in.createIntArray();
            p.productionQuantities = in.createIntArray();
            p.year = in.readString();
            p.cultivationShape = in.readString();
            p.cultivatedArea = in.readString();
            return p;
        }

        @Override
        public ProductionPlan[] newArray(int size) {
            return new ProductionPlan[size];
        }
    };
    /**
     * Getters and setters store and return the same array object, so changes a caller makes to a
     * returned array also change this plan.
     */
    private int[] remainingQuantities;
    private int[] productionQuantities;
    private String year;
    private String cultivationShape;
    private String cultivatedArea;

    /**
     * Writes the two arrays before the strings, which is the order CREATOR reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(remainingQuantities);
        dest.writeIntArray(productionQuantities);
        dest.writeString(year);
        dest.writeString(cultivationShape);
        dest.writeString(cultivatedArea);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int[] getRemainingQuantities() { return remainingQuantities; }
    public int[] getProductionQuantities() { return productionQuantities; }
    public String getYear() { return year; }
    public String getCultivationShape() { return cultivationShape; }
    public String getCultivatedArea() { return cultivatedArea; }

    public void setRemainingQuantities(int[] remainingQuantities) { this.remainingQuantities = remainingQuantities; }
    public void setProductionQuantities(int[] productionQuantities) { this.productionQuantities = productionQuantities; }
    /**
     * Writes the year field that getYear reads; this setter's name does not match its getter.
     */
    public void setPlanYear(String year) { this.year = year; }
    public void setCultivationShape(String cultivationShape) { this.cultivationShape = cultivationShape; }
    public void setCultivatedArea(String cultivatedArea) { this.cultivatedArea = cultivatedArea; }
}
