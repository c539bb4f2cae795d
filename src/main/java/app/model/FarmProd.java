/*
 * Subclasses ItemConclusion only to add a typed CREATOR; the state and its parcel format are
 * inherited.
 */
package app.model;

import android.os.Parcel;

import model.ItemConclusion;

/**
 * A farm item of the production plan list. It has its own CREATOR so that an unparcelled copy is
 * again a FarmProd.
 */
public class FarmProd extends ItemConclusion {

    public static final Creator<FarmProd> CREATOR = new Creator<FarmProd>() {

        @Override
        public FarmProd createFromParcel(Parcel in) {
            FarmProd p = new FarmProd();
            // Field reading is delegated to the inherited readFromParcel, so the order is whatever
            // the parent writes.
            p.readFromParcel(in);
            return p;
        }

        @Override
        public FarmProd[] newArray(int size) {
            return new FarmProd[size];
        }
    };
}
