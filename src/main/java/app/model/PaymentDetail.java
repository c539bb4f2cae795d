/*
 * Holds the eight integer totals of one payment settlement and passes them between screens as a
 * Parcelable of eight ints in a fixed order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settlement summary of one payment: barcode fee, barcodes printed, charge, item quantity,
 * cancelled amount, sale amount, sale quantity and net amount.
 */
public class PaymentDetail implements Parcelable {

    public static final Creator<PaymentDetail> CREATOR = new Creator<PaymentDetail>() {

        @Override
        public PaymentDetail createFromParcel(Parcel in) {
            // Reads the ints in the order writeToParcel writes them. Since every field is an int,
            // a misordered read raises no error and just puts a value in the wrong field.
            PaymentDetail p = new PaymentDetail();
            p.barcodeFee = in.readInt();
            p.barcodeCount = in.readInt();
            p.charge = in.readInt();
            p.itemQty = in.readInt();
            p.cancelAmount = in.readInt();
            p.saleAmount = in.readInt();
            p.saleQty = in.readInt();
            p.realAmount = in.readInt();
            return p;
        }

        @Override
        public PaymentDetail[] newArray(int size) {
            return new PaymentDetail[size];
        }
    };
    /**
     * All eight values are Java ints, so amounts above 2147483647 cannot be held.
     */
    private int barcodeFee;
    private int barcodeCount;
    private int charge;
    private int itemQty;
    private int cancelAmount;
    private int saleAmount;
    private int saleQty;
    private int realAmount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is barcode fee, barcode count, charge, item quantity, cancelled amount, sale
        // amount, sale quantity, net amount; CREATOR reads the same sequence.
        dest.writeInt(barcodeFee);
        dest.writeInt(barcodeCount);
        dest.writeInt(charge);
        dest.writeInt(itemQty);
        dest.writeInt(cancelAmount);
        dest.writeInt(saleAmount);
        dest.writeInt(saleQty);
        dest.writeInt(realAmount);
    }

    @Override
    public int describeContents() {
        // Only ints are written, so there are no file descriptors to flag.
        return 0;
    }

    public int getBarcodeFee() { return barcodeFee; }
    public int getBarcodeCount() { return barcodeCount; }
    public int getCharge() { return charge; }
    public int getItemQty() { return itemQty; }
    public int getCancelAmount() { return cancelAmount; }
    public int getSaleAmount() { return saleAmount; }
    public int getSaleQty() { return saleQty; }
    public int getRealAmount() { return realAmount; }

    public void setBarcodeFee(int barcodeFee) { this.barcodeFee = barcodeFee; }
    public void setBarcodeCount(int barcodeCount) { this.barcodeCount = barcodeCount; }
    public void setCharge(int charge) { this.charge = charge; }
    public void setItemQty(int itemQty) { this.itemQty = itemQty; }
    public void setCancelAmount(int cancelAmount) { this.cancelAmount = cancelAmount; }
    public void setSaleAmount(int saleAmount) { this.saleAmount = saleAmount; }
    public void setSaleQty(int saleQty) { this.saleQty = saleQty; }
    public void setRealAmount(int realAmount) { this.realAmount = realAmount; }
}
