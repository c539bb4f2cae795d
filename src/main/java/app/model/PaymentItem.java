/*
 * Describes one settlement period of a channel as Parcelable data: dates and payment identifiers
 * as strings, plus a type string and an integer quantity.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One settlement period of a channel: start and end date (yyyyMMdd), payment number and
 * sequence, which the Excel download sends as seq.
 */
public class PaymentItem implements Parcelable {

    public static final Creator<PaymentItem> CREATOR = new Creator<PaymentItem>() {

        @Override
        public PaymentItem createFromParcel(Parcel in) {
            // Five strings are read first and the int last, matching writeToParcel; reading qty
            // earlier would misread the rest of the parcel.
            PaymentItem p = new PaymentItem();
            p.startDate = in.readString();
            p.endDate = in.readString();
            p.paymentNo = in.readString();
            p.paymentSeq = in.readString();
            p.type = in.readString();
            p.qty = in.readInt();
            return p;
        }

        @Override
        public PaymentItem[] newArray(int size) {
            return new PaymentItem[size];
        }
    };
    /**
     * startDate and endDate are yyyyMMdd, the form HashUtils.insertSeparators expands.
     */
    private String startDate;
    private String endDate;
    private String paymentNo;
    /**
     * paymentSeq stays a string, so it can be sent as the seq value without conversion.
     */
    private String paymentSeq;
    private String type;
    private int qty;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(paymentNo);
        dest.writeString(paymentSeq);
        dest.writeString(type);
        dest.writeInt(qty);
    }

    @Override
    public int describeContents() {
        // Only strings and one int are written, so no descriptor flag applies.
        return 0;
    }

    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public String getPaymentNo() { return paymentNo; }
    public String getPaymentSeq() { return paymentSeq; }
    public String getType() { return type; }
    public int getQty() { return qty; }

    public void setStartDate(String startDate) { this.startDate = startDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public void setPaymentNo(String paymentNo) { this.paymentNo = paymentNo; }
    public void setPaymentSeq(String paymentSeq) { this.paymentSeq = paymentSeq; }
    public void setType(String type) { this.type = type; }
    public void setQty(int qty) { this.qty = qty; }
}
